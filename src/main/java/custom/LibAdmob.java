/*
 * Offers rewarded-video and interstitial calls, an init hook taking the Application, and an
 * internal callback through which ad outcomes feed an AdsReport_ tracker before reaching the
 * caller's InterfaceCallbackSdkAds_ listener. Each instance comes from init() and keeps its own
 * listener and last-activity references.
 */
package custom;

import android.app.Activity;
import android.app.Application;

/**
 *
 * LibAdmob
 *
 *
 */
public class LibAdmob {

    /**
     * Public listener the internal callback relays to; while it is null, reporting and toasts
     * still run but nobody is told.
     */
    public InterfaceCallbackSdkAds InterfaceCallbackSdkAds_;
    public static final LibAdmob init(){
        return new LibAdmob();
    }

    public static CfgIsdk c(){
        return CfgIsdk.CfgIsdk_;
    }


     public void initAdmob(Application application) {

     }


     public void rewardedVideo(Activity activity, InterfaceCallbackSdkAds InterfaceCallbackSdkAds)
     {

     }

     public void interstitial(Activity activity, InterfaceCallbackSdkAds InterfaceCallbackSdkAds)
     {

     }


    /****
     * **********
     * Internal Methods
     * **********
     ****/

    Activity Activity_last ;
    Activity Activity_last_interstitial;
    String appKey="";

     public void intersitialAdmobReload(final Activity act) {

     }


     public void intersitialAdmob(final Activity act) {

     }


     public void intersitialAdmobShow(final Activity act){

     }

     public void rewardedvideoAdmobCreate(final Activity act){

     }


     public void rewardedvideoAdmob(final Activity act) {

     }
     
     
     public void rewardedvideoAdmobShow(final Activity act){
        
     }

    public AdsReport AdsReport_ = AdsReport.init();

    /**
     * Report updates happen before the relay, so a listener that reads AdsReport_ on success sees
     * the updated count and next-ad state.
     */
    InterfaceCallbackSdkAds InterfaceCallbackSdkAds_internal = new InterfaceCallbackSdkAds() {
        @Override
        public void onSuccessSdk(BoilerplateResponse result_) {

            AdsReport_.countShowAds(result_);
            AdsReport_.setNextAds(result_);
            AdsReport_.toastSuccess(result_.Activity_);

            if (null != InterfaceCallbackSdkAds_) {
                // The relay sends null rather than result_, so listeners learn only which method
                // fired and cannot read response details.
                InterfaceCallbackSdkAds_.onSuccessSdk(null);
            }
        }
        @Override
        public void onFailureSdk(BoilerplateResponse result_){

            // Dereferences result_ for its Activity_, so a null response throws here before the
            // listener hears anything.
            AdsReport_.toastFailed(result_.Activity_);

            if (null != InterfaceCallbackSdkAds_) {
                InterfaceCallbackSdkAds_.onFailureSdk(null);
            }

        }

    };
    BoilerplateResponse BoilerplateResponse_global = BoilerplateResponse.init();
}
