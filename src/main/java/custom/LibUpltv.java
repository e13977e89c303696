/*
 * Gathers init, pause and resume hooks and rewarded and interstitial calls, each taking an
 * Activity, plus an AdsReport_ tracker; the static init() builds instances, and the instance
 * init(Activity) is a separate overload.
 */
package custom;

import android.app.Activity;

/**
 *
 * LibUpltv
 *
 *
 */
public class LibUpltv {

     public static final LibUpltv init(){
          return new LibUpltv();
     }

   public static CfgIsdk c() {
          return CfgIsdk.CfgIsdk_;
     }

     String appKey = "";

     public void init(Activity act) {

     }

     public void AdjustId(){

     }

     public void debug()
     {

     }

     public void rewardedVideoInit(Activity act)
     {
          
     }

     public void onPause(){

     }

     public void onResume(){

     }

     public void rewardedVideo(Activity act)
     {
          
     }

     public void rewardedVideoShow(Activity act){

     }

     /**
      * intersitial and interstitial are separate methods with different spellings, so a caller
      * reaches only the one it names.
      */
     public void intersitial(Activity act)
     {

     }

     public void intersitialShow(Activity act)
     {
          
     }

     
     public void interstitial(Activity act) {
         
         
     }

     public AdsReport AdsReport_ = AdsReport.init();

}
