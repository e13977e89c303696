/*
 * Carries an SDK call's outcome to a callback: error code, raw response text, reference, message,
 * and whether and which kind of ad to show. init() returns an instance whose self field points to
 * itself.
 */
package custom;

import android.app.Activity;

public class BoilerplateResponse {
    public Activity Activity_;
    public String errorCode = "";
    public String raw = "";
    public String reference = "";

    public boolean isShowAds = false;
    public String adsType = "";


    public BoilerplateResponse self;

    /**
     * Returns this so the raw text can be set while chaining.
     */
    public BoilerplateResponse setRespose(String aResponse) {
        raw = aResponse;
        return this;
    }

    public static final String ads_intersitial = "ads_intersitial";
    public static final String ads_rewardedvideo = "ads_rewardedvideo";

    public String message = "";


    public static BoilerplateResponse init() {
        BoilerplateResponse BoilerplateResponse_ = new BoilerplateResponse();
        BoilerplateResponse_.self = BoilerplateResponse_;

        return BoilerplateResponse_;
    }
}
