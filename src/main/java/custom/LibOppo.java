/*
 * Groups login, token and ssoid lookup, user info, pay and exit calls, each taking the Activity
 * and a BoilerplateMain, plus a setup method that takes the Application and a
 * ListenerConfirmation.
 */
package custom;

import android.app.Activity;
import android.app.Application;

/**
 *
 * LibOppo
 *
 *
 */
public class LibOppo {

    /**
     * Per-instance public retry state for doOppoLogin: the count starts at 0 and the cap at 2.
     */
    public int retry_doOppoLogin_limit = 2;
    public int retry_doOppoLogin = 0;
    /**
     * Static, so every LibOppo instance shares these two strings; both start empty.
     */
    public static String oppo_ssoidTest = "";
    public static String oppo_tokenTest = "";

    public static final LibOppo init(){
        return new LibOppo();
    }

    public static CfgIsdk c(){
        return CfgIsdk.CfgIsdk_;
    }
    public void doOppoLogin(Activity activity,BoilerplateMain BoilerplateMain_) {

    }

    public void doOppoGetTokenAndSsoid(Activity activity,BoilerplateMain BoilerplateMain_) {

    }

    public void doOppoExit(Activity Activity_,BoilerplateMain BoilerplateMain_)
    {
    }

    public void  InitOppoSdk(
            Application app,
            ListenerConfirmation ListenerConfirmation_) {

    }

    public void doOppoGetUserInfo(final Activity Activity_, final String oppoToken,
                                  final String ssoid, BoilerplateMain BoilerplateMain_) {
    }

    public void doOppoPay(final Activity Activity_, BoilerplateMain BoilerplateMain_) {
    }
}
