/*
 * Lets a host activity forward its start, stop, configuration change, destroy, back press,
 * activity result and permission result to SDK code, each named after its Android callback with an
 * Sdk suffix, plus login outcomes with an Account and top-up outcomes with a Payment.
 */
package custom;

import android.content.Intent;
import android.content.res.Configuration;

import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

public interface InterfaceActivityRemote {

    public void onStartSdk();
    public void onStopSdk();
    public void onConfigurationChangedSdk(Configuration newConfig);
    public void onDestroySdk();
    public void onBackPressedSdk();
    public void onAuthenticatedSdk(int status_code, Account AccountU);
    public void onActivityResultSdk(final int requestCode,final int resultCode,final Intent data);
    public void onRequestPermissionsResultSdk(int requestCode,String[] permissions, int[] grantResults);
    public void onTopupCompleteSdk(final int status_code, final Payment Payment_submit);

}
