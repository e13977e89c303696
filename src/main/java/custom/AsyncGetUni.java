/*
 * Background countdown task: when its BoilerplateMain_ carries flag "delay_textview", it reports a
 * counter from counter_ down to 0, one value per second, through the owner's
 * InterfaceCallbackSdk_. writeText forwards one reused BoilerplateMain holding the current value,
 * and isStop is checked before each tick.
 */
package custom;

import android.os.AsyncTask;

public class AsyncGetUni extends AsyncTask<String, String, String> implements InterfaceCallbackSdk {
    public BoilerplateMain BoilerplateMain_;
    boolean isStop = false;

    public void writeText(BoilerplateMain BoilerplateMain_){
        if(this.BoilerplateMain_ == null){ return; }
        if(this.BoilerplateMain_.InterfaceCallbackSdk_ == null){ return; }
        this.BoilerplateMain_.InterfaceCallbackSdk_.onCallbackSdk(BoilerplateMain_);
    }



    @Override
    protected String doInBackground(String... uri) {
        if((BoilerplateMain_ != null) && (BoilerplateMain_.flag.equals("delay_textview"))){

            // count down once per second, reporting each value through the callback
            BoilerplateMain BoilerplateMainTemp_ = BoilerplateMain.init();
            int counter_s = BoilerplateMain_.counter_;
            // Runs counter_ + 1 ticks: counter_ 3 reports 3, 2, 1, 0, each followed by a
            // one-second sleep, about four seconds in all.
            int counter_sMax = BoilerplateMain_.counter_+1;
            for(int s=0; s<counter_sMax;){
                s=s+1;
                try {
                    if(isStop){ return ""; }

                    BoilerplateMainTemp_.counter_ = counter_s;
                    // The callback runs on the background thread, not on the UI thread.
                    writeText(BoilerplateMainTemp_);
                    Thread.sleep(1000);
                    // An interrupted sleep skips this decrement, so the next tick reports the same
                    // value again and the countdown ends higher than 0.
                    counter_s = counter_s-1;


                } catch (InterruptedException e) {e.printStackTrace();}
            }
        }

        return null;
    }




    @Override
    public void onCallbackSdk(BoilerplateMain BoilerplateMain_){}

    @Override
    public void onFailureSdk(BoilerplateMain BoilerplateMain_){}
}
