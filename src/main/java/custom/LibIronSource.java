/*
 * Holds rewarded-video and interstitial entry points plus an internal ad callback that updates an
 * AdsReport_ tracker and then relays the outcome to the caller's InterfaceCallbackSdkAds_.
 * Instances come from the static init(), which is distinct from the instance overload
 * init(Activity).
 */
package custom;

import android.app.Activity;

/**
 *
 * LibIronSource
 *
 *
 */
public class LibIronSource {

     /**
      * Caller-side listener; while null, the internal callback still updates the report and shows
      * toasts but forwards nothing.
      */
     public InterfaceCallbackSdkAds InterfaceCallbackSdkAds_;
     public static final LibIronSource init(){
          return new LibIronSource();
     }

     boolean isInit = false;

     public void init(Activity act) {

     }

     public void onPause(Activity act) {

     }

     public void onResume(Activity act) {

     }

     public void rewardedVideo(Activity act, InterfaceCallbackSdkAds InterfaceCallbackSdkAds_)
     {

     }

     public void interstitial(final Activity act){

     }

     public void validate(Activity acti){

     }


    BoilerplateResponse BoilerplateResponse_global = BoilerplateResponse.init();

    /****
     * **********
     * Internal Methods
     * **********
     ****/

     public void rewardedVideoShow(final Activity act)
     {

     }
     public void rewardedVideoInit(final Activity act)
     {

     }
     public void interstitialInit(final Activity act)
     {

     }

     public void intersitialShow(final Activity act)
     {

     }


     public static CfgIsdk c(){
          return CfgIsdk.CfgIsdk_;
     }

    public AdsReport AdsReport_ = AdsReport.init();

    /**
     * Success runs count, next-ad and toast in that order before forwarding; failure only toasts
     * before forwarding.
     */
    InterfaceCallbackSdkAds InterfaceCallbackSdkAds_internal = new InterfaceCallbackSdkAds() {
        @Override
        public void onSuccessSdk(BoilerplateResponse result_) {

            AdsReport_.countShowAds(result_);
            AdsReport_.setNextAds(result_);
            AdsReport_.toastSuccess(result_.Activity_);

            if (null != InterfaceCallbackSdkAds_) {
                // Forwards null, not result_, so the listener knows only that the ad succeeded.
                InterfaceCallbackSdkAds_.onSuccessSdk(null);
            }
        }
        @Override
        public void onFailureSdk(BoilerplateResponse result_){

            // result_.Activity_ is read directly, so a null result_ throws here and the listener
            // is never told.
            AdsReport_.toastFailed(result_.Activity_);

            if (null != InterfaceCallbackSdkAds_) {
                InterfaceCallbackSdkAds_.onFailureSdk(null);
            }

        }

    };


     Activity Activity_last ;
     Activity Activity_last_interstitial;

     String appKey="";

}
