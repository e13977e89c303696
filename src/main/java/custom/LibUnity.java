/*
 * Holds a per-instance game ID and test-mode switch, lifecycle hooks, and rewarded and
 * interstitial calls each paired with a Show method; the static init() makes instances, while
 * init(Activity) is a separate instance overload.
 */
package custom;

import android.app.Activity;

/**
 *
 * LibUnity
 *
 *
 */
public class LibUnity {

     public static final LibUnity init(){
          return new LibUnity();
     }

     public static CfgIsdk c(){
          return CfgIsdk.CfgIsdk_;
     }

     String unityGameID = "1234567";
     boolean testMode = true;

     public void init(Activity act) {

     }

     public void debug(){

     }

     public void onResume(){

     }

     public void onPause(){

     }

     public void rewardedVideo(Activity act)
     {

     }

     public void rewardedVideoShow(Activity act)
     {
          
     }

     public void intersitial(Activity act)
     {
          
     }

     public void intersitialShow(Activity act)
     {
          
     }

}
