/*
 * Runs a Facebook login and then fetches the user's profile, handing the result to a
 * caller-supplied listener. doLogin starts the SDK login and registers a callback on a static
 * callback manager, and the hosting activity must forward its results through onActivityResult so
 * that callback fires. On success, fetchUserProfile sends an asynchronous Graph "me" request,
 * getFacebookData copies the fields into a Bundle, and the listener gets onLoginComplete. Each
 * failure path instead calls onFail with a code and a message picked by the CfgIsdk language
 * flags.
 */
package com.garvitia.android.manager.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garvitia.android.R;
import com.garvitia.android.common.ILog;

import custom.CfgIsdk;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FBUtils {
    // 工具类
    private static final String TAG = "Indo.FBU";

    // 回调
    public  interface FBUtilsListener {
        /**
         * fetchUserProfile always passes birthday and location as empty strings.
         */
        void onLoginComplete(String token, String facebook_account, String email, String name, String sex, String birthday, String location);
        /**
         * Codes used here are -2 for a cancelled login or a failed profile fetch, and -1 for an
         * SDK login error.
         */
        void onFail(int errorCode, String errorMessage);
    }

    /**
     * Shared across calls and replaced by each doLogin; until the first login it is null and
     * onActivityResult does nothing.
     */
    private static CallbackManager mFacebookCallbackManager = null;

    public static void doLogin( Activity activity, FBUtilsListener listener ) {
        CfgIsdk.LogCfgIsdk("FBUtils 234 EP doLogin  Here  "  );
        
        // Clears any current Facebook session before the new login starts.
        LoginManager.getInstance().logOut();
        mFacebookCallbackManager = CallbackManager.Factory.create();

        final LoginManager loginManager = LoginManager.getInstance();
        final List<String> permissions = new ArrayList<String>();
        permissions.add("email");
        permissions.add("public_profile");
        // Login is launched before the callback below is registered; the result only arrives later
        // through onActivityResult, by which time the registration is in place.
        loginManager.logInWithReadPermissions(activity, permissions);

        CfgIsdk.LogCfgIsdk("FBUtils 234 EP doLogin  OIII  "  );

        LoginManager.getInstance().registerCallback(mFacebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        CfgIsdk.LogCfgIsdk("FBUtils onSuccess doLogin 0");
                        ILog.d(TAG, "onSuccess - doLogin");
                        // The token from the successful login is passed straight on; the listener
                        // hears nothing until the profile request finishes.
                        fetchUserProfile(loginResult.getAccessToken(), listener);
                    }

                    @Override
                    public void onCancel() {
                        ILog.d(TAG, "onCancel - doLogin");
                        CfgIsdk.LogCfgIsdk("FBUtils FacebookException doLogin onCancel 0"  );


                        // The language flags are checked in order and later matches win: with both
                        // f_cn_translation and f_garvitia_thailand set, the English text is kept.
                        String messageTranslate = "Facebook login canceled" ;

                        if( CfgIsdk.f_cn_translation )
                            messageTranslate = "Facebook登录已取消";
                        if( CfgIsdk.f_russian_translation_ifun )
                            messageTranslate = "Вход в Facebook отменен";
                        if( CfgIsdk.f_garvitia_thailand )
                            messageTranslate = "Facebook login canceled" ;
                        listener.onFail(-2, messageTranslate );
                    }

                    @Override
                    public void onError(FacebookException e) {
                        CfgIsdk.LogCfgIsdk("FBUtils FacebookException doLogin 122a "  + e  );
                        ILog.d(TAG, "onError - doLogin: "  + e.getMessage() );
                        int resId = R.string.connection_failed ;

                        if( CfgIsdk.f_cn_translation )
                            resId = R.string.connection_failed_cn ;
                        if( CfgIsdk.f_russian_translation_ifun )
                            resId = R.string.connection_failed_trus ;
                        if( CfgIsdk.f_garvitia_thailand )
                            resId = R.string.connection_failed_thailand ;

                        // Unlike the cancel path, the message comes from string resources and
                        // needs the activity captured at login time.
                        listener.onFail(-1, activity.getString(resId));
                    }
                });
    }

    /**
     * Profile data is requested asynchronously; the listener is called from the request callback,
     * not from this method.
     */
    public static void fetchUserProfile( AccessToken token,  FBUtilsListener listener) {
        ILog.d(TAG, "onError - fetchUserProfile");
        try {
            GraphRequest request = GraphRequest.newMeRequest(
                    token,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response)
                        {
                            try {
                                ILog.d(TAG, "fetchUserProfile - onCompleted");
                                ILog.d(TAG, response.toString());
                                ILog.d(TAG, object.toString());
                                // Null here means the response lacked an id or the picture URL
                                // could not be built.
                                Bundle bundle = getFacebookData(object);
                                if( bundle == null ) {
                                    String msgString = "Fetching profile data failed" ;
                                    if( CfgIsdk.f_cn_translation )
                                        msgString = "获取个人信息数据失败";
                                    if( CfgIsdk.f_russian_translation_ifun )
                                        msgString = "Не удалось получить данные профиля";
                                    if( CfgIsdk.f_garvitia_thailand )
                                        msgString = "Fetching profile data failed" ;

                                    listener.onFail(-2, msgString);
                                    return;
                                }

                                String strUserAccessToken = token.getToken();
                                String strAccount = bundle.getString("idFacebook" );
                                String strEmail = bundle.getString("email");
                                // The full name is the first and last name joined by one space, so
                                // "A" and "B" give "A B".
                                String strName = new StringBuilder(bundle.getString("first_name")).append(" ")
                                        .append(bundle.getString("last_name")).toString();
                                String strSex = bundle.getString("gender");
                                String strBirthday = "";
                                String strLocation = "";

                                listener.onLoginComplete(strUserAccessToken, strAccount, strEmail, strName, strSex, strBirthday, strLocation);

                            } catch (Exception e) {
                                // Any exception while reading the response, such as a null object,
                                // ends up here and is reported as onFail(-2).
                                if(listener!=null) {

                                    String msgString = "Failed get data from Facebook" ;
                                    if( CfgIsdk.f_cn_translation )
                                        msgString = "从Facebook获取数据失败";
                                    if( CfgIsdk.f_russian_translation_ifun )
                                        msgString = "Не удалось получить данные из Facebook";
                                    if( CfgIsdk.f_garvitia_thailand )
                                        msgString = "Failed get data from Facebook" ;

                                    listener.onFail(-2, msgString );
                                }
                            }
                        }
                    });

            // The callback above reads only id, first_name, last_name, email and gender from these
            // fields.
            Bundle parameters = new Bundle();
            parameters.putString("fields",
                    "id, first_name, last_name, email, gender, birthday, location"); // Parámetros que pedimos a facebook
            request.setParameters(parameters);
            request.executeAsync();

        } catch (Exception e) {
            // Reached only if building or starting the request throws; failures after that are
            // reported from the callback.
            if(listener!=null) {

                String msgString = "Facebook login failed get data" ;
                if( CfgIsdk.f_cn_translation )
                    msgString = "无法获取Facebook登录数据";
                if( CfgIsdk.f_russian_translation_ifun )
                    msgString = "Facebook не удалось получить данные";
                if( CfgIsdk.f_garvitia_thailand )
                    msgString = "Facebook login failed get data" ;

                listener.onFail(-2, msgString );
            }
        }
    }

    /**
     * Copies the profile JSON into a Bundle keyed by field name, with the Facebook id stored under
     * "idFacebook". Returns null if "id" is missing, since getString then throws JSONException, or
     * if the picture URL is malformed.
     */
    private static Bundle getFacebookData(JSONObject object) {
        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");

            try {
                // The picture address is built from the id with a fixed size of 200 by 150.
                URL profile_pic = new URL(
                        "https://graph.facebook.com/" + id + "/picture?width=200&height=150");
                ILog.d(TAG, profile_pic + "");
                bundle.putString("profile_pic", profile_pic.toString());

            } catch (MalformedURLException e) {
                ILog.d(TAG, e.getMessage());
                return null;
            }

            bundle.putString("idFacebook", id );
            // Optional fields are copied only when present, so bundle.getString returns null for
            // any missing one.
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            if (object.has("gender"))
                bundle.putString("gender", object.getString("gender"));
            // Only the presence of birthday and location is recorded; their values are stored as
            // empty strings.
            if (object.has("birthday"))
                bundle.putString("birthday", "" );
            if (object.has("location"))
                bundle.putString("location", "");

            return bundle;
        }catch(JSONException e) {
            ILog.d(TAG,"Error parsing JSON");
        }
        return null;
    }

    /**
     * Must be called from the hosting activity's onActivityResult for the login callback
     * registered in doLogin to fire.
     */
    public static void onActivityResult( int requestCode, int resultCode, Intent intent) {
        if (mFacebookCallbackManager != null ) {
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
