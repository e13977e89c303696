/*
 * Shows a bind alert with continue and bind actions. Continue replays the stored login result from
 * BoilerplateAutor's static fields into LoginListener_root, whose default only logs it, and then
 * calls onBackPressed on the stored Activity. Bind copies the account's id, username and token
 * into a BoilerplateMain marked toFragmentBindAccount / fromBindAlert and passes it to
 * InterfaceCallbackSdk_root. The fragment must be created through init, because continue relies on
 * Activity_.
 */
package custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garvitia.android.R;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

public class FragmentBindAlert extends Fragment {

    public Activity Activity_;
    private Bundle Bundle_;
    View view;
    /**
     * These fields start empty and keep the last values copied on a bind click, so a later click
     * with no account resends the earlier values.
     */
    public  String  userNameAlpha   = "";
    public  String  tokenAlpha      = "";
    public  String  userIdAlpha     = "";

    /**
     * Default listener that only logs the replayed result. A host that wants to act on it assigns
     * its own listener.
     */
    public  LoginListener           LoginListener_root   = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
            CfgIsdk.LogCfgIsdk("FragmentSwitchAccount onLoginComplete ");
            CfgIsdk.LogCfgIsdk("aMessage "+aMessage );
            CfgIsdk.LogCfgIsdk("aAccount "+aAccount );
            CfgIsdk.LogCfgIsdk("aErrorCode "+aErrorCode );
        }
    };

    public InterfaceCallbackSdk       InterfaceCallbackSdk_root = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(BoilerplateMain aBoilerplateMain) {
        }
        @Override
        public void onFailureSdk(BoilerplateMain aBoilerplateMain) {
        }
    };

    /**
     * An instance made this way has a null Activity_, and pressing continue would then fail.
     */
    public FragmentBindAlert() {
        // Required empty public constructor
    }

    //----------------------------------------------------------------------------------------------
    //region init
    public static FragmentBindAlert init(Activity aActivity) {
        FragmentBindAlert aFragmentBindAlert = new FragmentBindAlert();
        aFragmentBindAlert.Activity_ = aActivity;
        return aFragmentBindAlert;
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region event create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region event createview
    public void backButton() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle_ = savedInstanceState ;
        return onCreateView_p(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public View onCreateView_p(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout is fixed; no CfgIsdk flag or override changes it.
        view = inflater.inflate(R.layout.fragment_bind_alert, null);

        view.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CfgIsdk.BoilerplateAutor_ only decides whether the replay happens. The error
                // code, message and account themselves are read from BoilerplateAutor's static
                // fields.
                if ( CfgIsdk.BoilerplateAutor_ != null ){
                    LoginListener_root.onLoginComplete( BoilerplateAutor.aErrorCode ,BoilerplateAutor.aMessage ,BoilerplateAutor.aAccount );
                }
                // Runs whether or not the listener was called.
                Activity_.onBackPressed();
            }
        });



        view.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BoilerplateMain aBoilerplateMain =  new BoilerplateMain();
                aBoilerplateMain.flag = "toFragmentBindAccount";
                // flag2 tells the receiver that the bind request came from this alert rather than
                // the account-choice screen.
                aBoilerplateMain.flag2 = "fromBindAlert";

                // A failing getter is ignored. Fields assigned before the failure keep their new
                // values, and the rest keep their old ones.
                try {
                    if ( CfgIsdk.BoilerplateAutor_ != null ){
                        if ( BoilerplateAutor.aAccount != null ){
                            userIdAlpha     = BoilerplateAutor.aAccount.getId();
                            userNameAlpha   = BoilerplateAutor.aAccount.getUsername();
                            tokenAlpha      = BoilerplateAutor.aAccount.getToken();
                        }
                    }
                }catch (Exception aEx){

                }

                // When no account was ever copied, all three values are empty strings.
                aBoilerplateMain.username   =   userNameAlpha;
                aBoilerplateMain.userId     =   userIdAlpha;
                aBoilerplateMain.token      =   tokenAlpha;

                // Sent even when the credentials are empty, so the receiver has to handle that
                // case.
                InterfaceCallbackSdk_root.onCallbackSdk(aBoilerplateMain);
            }
        });

        return view;
    }
    //endregion
    //----------------------------------------------------------------------------------------------

}
