/*
 * Holds what a registration form had entered (username, both passwords, email, agreement) plus a
 * flag marking a restore from saved state, and can dump it all to the SDK log. Instances come from
 * init(), and the fields are set directly except the agreement flag.
 */
package custom;

public class BoilerplateOnRestoreInstanceState {
//FragmentRegister

    public String username = "";

    public String password = "";
    public String confirmPassword = "";
    public String email = "";

    public boolean isAgree = false;
    public boolean isOnRestoreInstanceState = false;

    /**
     * Only the exact string "1" sets isAgree to true; any other value leaves it as it was, so this
     * never clears it, and a null argument throws inside the try and is ignored.
     */
    public void setIsAgree(String aMsg) {
        try {
            if (aMsg.equals("1"))
                isAgree = true;
        } catch (Exception e) {
        }
    }

    public void cek_FragmentRegister() {
        CfgIsdk.LogCfgIsdk("cek_FragmentRegister for  " + FragmentRegister.getClassName_());

        CfgIsdk.LogCfgIsdk("isOnRestoreInstanceState " + isOnRestoreInstanceState);
        CfgIsdk.LogCfgIsdk("username " + username);
        // passwords are masked so they never end up in the log
        CfgIsdk.LogCfgIsdk("password " + (password == null || password.isEmpty() ? password : "***"));
        CfgIsdk.LogCfgIsdk("confirmPassword " + (confirmPassword == null || confirmPassword.isEmpty() ? confirmPassword : "***"));
        CfgIsdk.LogCfgIsdk("email " + email);
        CfgIsdk.LogCfgIsdk("isAgree " + isAgree);


    }

    public static BoilerplateOnRestoreInstanceState init() {
        return new BoilerplateOnRestoreInstanceState();
    }

}
