/*
 * A loading screen that static code can open and close. On creation the screen stores itself in a
 * static field. startActivity first closes any screen still showing, then launches a new one in a
 * new task, with the response of the given main (or "") as the "response" extra. stopLoading sends
 * the stored screen a BoilerplateMain with isLoadingStop set, and onCallbackSdk then closes it on
 * the UI thread. The field is cleared in stopLoading, and in onDestroy when it still points at the
 * screen being destroyed.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvitia.android.R;

public class Loading2Activity extends Activity implements InterfaceCallbackSdk{


    /**
     * Points at the most recently created loading screen so static callers can close it.
     * stopLoading clears it after use, so a second call does nothing; so does the screen's end.
     */
    public static InterfaceCallbackSdk InterfaceCallbackSdk_;
    String str_response = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The last screen created wins, so stopLoading only reaches the newest one.
        InterfaceCallbackSdk_ = this;
        setContentView(R.layout.activity_loading2);
    }

    public static void startActivity(Context context, BoilerplateMain main) {

        // close any loading screen that is still showing
        stopLoading();

        Intent intent = new Intent(context, Loading2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if(main!=null){
            intent.putExtra("response",main.response);
        }else{
            intent.putExtra("response","");
        }

        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older screen's destroy from clearing a newer screen's
        // registration.
        if (InterfaceCallbackSdk_ == this) InterfaceCallbackSdk_ = null;
    }

    @Override
    public void onFailureSdk(BoilerplateMain main) {

    }

    public static void stopLoading(){

        CfgIsdk.LogCfgIsdk("Loading2Activity stopLoading " + InterfaceCallbackSdk_ );

        if(InterfaceCallbackSdk_!=null){
            BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
            BoilerplateMain_.isLoadingStop = true;

            InterfaceCallbackSdk_.onCallbackSdk(BoilerplateMain_);
            InterfaceCallbackSdk_ = null;
        }
    }

    @Override
    public void onCallbackSdk(BoilerplateMain main) {

        CfgIsdk.LogCfgIsdk("Loading2Activity onCallbackSdk " + main );
        // A null main is ignored.
        if(main==null){
            return;
        }

        CfgIsdk.LogCfgIsdk("Loading2Activity onCallbackSdk " + main.isLoadingStop  );

        if(main.isLoadingStop==true){
            try{
                // onBackPressed must run on the UI thread. runOnUiThread runs it at once when
                // already there and posts it otherwise.
                this.runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        try {
                            onBackPressed();
                        }catch (Exception E){
                        }
                    }
                });
            }catch (Exception E){

            }
        }
    }

}
