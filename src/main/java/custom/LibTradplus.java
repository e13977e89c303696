/*
 * Exposes rewardedVideo and interstitial calls taking an Activity plus an AdsReport_ tracker;
 * init() builds instances and c() returns the shared CfgIsdk.
 */
package custom;

import android.app.Activity;

/**
 *
 * LibTradplus
 *
 *
 */
public class LibTradplus {

     public static final LibTradplus init(){
          return new LibTradplus();
     }

     public static CfgIsdk c() {
          return CfgIsdk.CfgIsdk_;
     }

     public void rewardedVideo(Activity act)
     {
          
     }

    public AdsReport AdsReport_ = AdsReport.init();

     public void interstitial(Activity act) {
          
     }

}
