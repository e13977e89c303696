/*
 * Wraps Google Sign-In through GoogleApiClient and reports the signed-in account or a failure to a
 * listener. One shared instance holds the client, the current activity and the listener. The host
 * activity must call onStart and onStop to connect and disconnect the client, and must forward its
 * results to onActivityResult. doLogin launches the sign-in activity, and its result (request code
 * 1002) is parsed in handleSignInResult. A connection failure that has a resolution launches a
 * resolution activity (request code 1001), and a successful result from it reconnects the client.
 */
package com.garvitia.android.manager.util;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.common.StringResourceReader;

import custom.CfgIsdk;

public class GGUtils implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener  {
    // 工具类
    private static final String TAG = "Indo.GGU";

    /**
     * Replaced by every getInstance and doLogin call, so toasts and resource strings use the most
     * recent activity.
     */
    private Activity mActivity;

    /**
     * True while a resolution activity started by onConnectionFailed is pending, so a second
     * failure does not launch another one.
     */
    private boolean mResolvingError = false;
    private static final String DIALOG_ERROR = "dialog_error";
    private GoogleApiClient mGoogleApiClient;

    // 回调
    public  interface GGUtilsListener {
        void onLoginComplete(String token, String account, String email, String name);
        void onFail(int errorCode, String errorMessage);
    }
    /**
     * Set only by doLogin; until then sign-in results reach no listener.
     */
    private GGUtilsListener mListener;

    private static GGUtils mSingletonInstance;

    /**
     * Only the first call builds the client, on the application's context. Every call returns the
     * same instance, which then works for the caller's activity.
     */
    public static GGUtils getInstance(Activity aActivity) {
        if (mSingletonInstance == null) {
            mSingletonInstance = new GGUtils(aActivity);
        }
        mSingletonInstance.mActivity = aActivity;

        return mSingletonInstance;
    }

    private GGUtils(Activity aActivity) {
        mActivity = aActivity;
        // The id token is requested for the web client id read from resources, so
        // acct.getIdToken() can be non-null on success.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(StringResourceReader.getGoogleWebClientId(mActivity))
                .build();

        // Built on the application context rather than the activity; intents are launched through
        // mActivity instead.
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity.getApplicationContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks( this )
                .addOnConnectionFailedListener( this )
                .build();

    }

    /**
     * The sign-in result comes back through onActivityResult with request code 1002. If starting
     * the activity throws, a toast is shown and the listener hears onFail(-1).
     */
    public void doLogin(Activity aActivity, GGUtilsListener aNotifier) {
        try {
            mActivity = aActivity;
            // The listener is replaced on every call, so only the latest caller receives the
            // result.
            mListener = aNotifier;

            // 1002: request code of the Google sign-in activity
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            mActivity.startActivityForResult(signInIntent, 1002);
        } catch( Exception e ) {
            String msgTranslate = "Can't login to google" ;
            // Later flags override earlier ones, so with f_cn_translation and
            // f_russian_translation_ifun both set the Russian text is used.
            if( CfgIsdk.f_cn_translation )
                msgTranslate = "无法登录到Google";
                if( CfgIsdk.f_russian_translation_ifun )
                    msgTranslate = "Не могу войти в Google";
                if( CfgIsdk.f_garvitia_thailand )
                    msgTranslate = "Can't login to google" ;

                Toast.makeText(  aActivity,  msgTranslate, Toast.LENGTH_SHORT ).show();
                if (aNotifier != null) aNotifier.onFail(-1, msgTranslate);
        }
    }

    /**
     * On success the listener gets the id token, account id, email and display name in that order;
     * the token may be null, and only its presence is logged.
     */
    private void handleSignInResult(GoogleSignInResult aResult) {
        try {
            ILog.d(TAG, "handleSignInResult:" + aResult.isSuccess());

            if (aResult.isSuccess()) {
                GoogleSignInAccount acct = aResult.getSignInAccount();
                ILog.d(TAG, "id: " + acct.getId());
                ILog.d(TAG, "displayName: " + acct.getDisplayName());
                ILog.d(TAG, "email: " + acct.getEmail());
                ILog.d(TAG, "idToken present: " + (acct.getIdToken() != null));

                // Get account information
                if (mListener != null)
                    mListener.onLoginComplete(acct.getIdToken(), acct.getId(),
                            acct.getEmail(),
                            acct.getDisplayName());
            } else {
                ILog.d(TAG, "result.status: " + aResult.getStatus() );
                ILog.d(TAG, "result.toString: " + aResult.toString() );

                if (mListener != null)
                {
                    int resId = R.string.connection_failed ;
                    if( CfgIsdk.f_cn_translation )
                        resId = R.string.connection_failed_cn ;
                    if( CfgIsdk.f_russian_translation_ifun )
                        resId = R.string.connection_failed_trus ;
                    if( CfgIsdk.f_garvitia_thailand )
                        resId = R.string.connection_failed_thailand ;
                    // Uses mActivity, so the message is read from the activity passed most
                    // recently.
                    mListener.onFail(-1, mActivity.getString(resId));
                }
            }
        } catch( Exception e ) {
            // An unreadable result (none came back) is shown as a toast and told to the listener.
            String msgTranslate = "Can't read google login" ;
            if( CfgIsdk.f_cn_translation )
                msgTranslate = "无法读取Google登录数据";
            if( CfgIsdk.f_russian_translation_ifun )
                msgTranslate = "Не могу прочитать логин Google";
            if( CfgIsdk.f_garvitia_thailand )
                msgTranslate = "Can't read google login" ;

            Toast.makeText(  mActivity,  msgTranslate, Toast.LENGTH_SHORT ).show();
            // Unlike the catch in onActivityResult, this path also notifies the listener.
            if (mListener != null) mListener.onFail(-1, msgTranslate);
        }
    }



    @Override
    public void onConnected(Bundle bundle) {
        ILog.d(TAG, "onConnected. bundle: " + bundle );
    }

    @Override
    public void onConnectionSuspended(int cause) {
        ILog.d(TAG, "onConnectionSuspended, i: " + cause );
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            ILog.d(TAG, "onConnectionFailed. connectionResult: " +  connectionResult.toString() );

            // This code would be called while the login process if something goes wrong.
            if (mResolvingError) {
                // Already attempting to resolve an error.
                return;
            } else if (connectionResult.hasResolution()) {
                try {
                    // Set before launching, so failures that arrive while the resolution screen is
                    // open are ignored until onActivityResult clears it for code 1001.
                    mResolvingError = true;
                    // 1001: request code of the error resolution activity
                    connectionResult.startResolutionForResult( mActivity, 1001);
                } catch (IntentSender.SendIntentException e) {
                    // There was an error with the resolution intent. Try again.
                    mResolvingError = false;
                    mGoogleApiClient.connect();
                }
            } else {
                // Logs the error without resolving it; no resolution is pending.
                ILog.e( TAG, "errorCode: " + connectionResult.getErrorCode() + ", errorMessage: " + connectionResult.getErrorMessage() );
            }
        } catch( Exception e) {
            // A failure inside this handler gives only a toast; the listener is not called. Here
            // the Russian flag is checked last, so it wins over f_garvitia_thailand.
            String msgTranslate = "Google connection failed" ;
            if( CfgIsdk.f_cn_translation )
                msgTranslate = "Google连接失败";
            if( CfgIsdk.f_garvitia_thailand )
                msgTranslate = "Google connection failed" ;
            if( CfgIsdk.f_russian_translation_ifun )
                msgTranslate = "Google соединение не удалось";
            Toast.makeText(  mActivity,  msgTranslate, Toast.LENGTH_SHORT ).show();

    }

}

    /**
     * Call from the host activity's onStart, paired with onStop, so the client connects while the
     * activity is visible.
     */
    public void onStart() {
        ILog.d(TAG, "onStart" );
        mGoogleApiClient.connect();
    }


    public void onStop() {
        ILog.d(TAG, "onStop" );
        mGoogleApiClient.disconnect();
    }

    /**
     * Only request codes 1001 and 1002 are handled; any other code falls through the switch and is
     * ignored, so the host may forward every result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case 1001:
                    // Cleared whatever the result, so a later connection failure can start a new
                    // resolution.
                    mResolvingError = false;
                    if (resultCode == Activity.RESULT_OK) {
                        // Make sure the app is not already connected or attempting to connect
                        if ( !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected() ) {
                            mGoogleApiClient.connect();
                        }
                    }

                    break;
                case 1002:
                    // Parsing and listener notification happen in handleSignInResult, which
                    // catches its own exceptions.
                    handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
                    break;

            }
        } catch( Exception e ) {
            // Reached only for exceptions outside handleSignInResult's own catch; this path shows
            // a toast and does not call the listener.
            String msgTranslate = "Can't read google login" ;
            if( CfgIsdk.f_cn_translation )
                msgTranslate = "无法读取Google登录数据";
            if( CfgIsdk.f_russian_translation_ifun )
                msgTranslate = "Не могу прочитать логин Google";
            if( CfgIsdk.f_garvitia_thailand )
                msgTranslate = "Can't read google login" ;
            Toast.makeText(  mActivity,  msgTranslate, Toast.LENGTH_SHORT ).show();

    }
}
}
