package custom;

import android.os.AsyncTask;

/**
 * Background task that loads the advertising id info and then signals the owner with a new
 * BoilerplateMain flagged "doGarvitiaConfigApi".
 */
public class AsyncGet extends AsyncTask<String, String, String> implements InterfaceCallbackSdk {
    public BoilerplateMain BoilerplateMain_;

    @Override
    protected String doInBackground(String... uri) {
        if(BoilerplateMain_ != null){ BoilerplateMain_.getAdvertisingIdInfo(this); }
        return null;
    }




    @Override
    public void onCallbackSdk(BoilerplateMain BoilerplateMain_){

        // The owner's callback comes from the field. The argument's contents are not passed on.
        if (this.BoilerplateMain_.InterfaceCallbackSdk_ != null) {
            BoilerplateMain BoilerplateMainTemp_ = new BoilerplateMain();
            BoilerplateMainTemp_.flag = "doGarvitiaConfigApi";
            this.BoilerplateMain_.InterfaceCallbackSdk_.onCallbackSdk(BoilerplateMainTemp_);
        }
    }


    @Override
    public void onFailureSdk(BoilerplateMain BoilerplateMain_){}
}
