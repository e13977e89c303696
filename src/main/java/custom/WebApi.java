package custom;

import android.text.TextUtils;

import com.garvitia.android.manager.net.ApiClient;
import com.garvitia.android.manager.net.RequestFactory;

import okhttp3.FormBody;

/**
 * Posts a BoilerplateMain's form to the SDK server through ApiClient (off the main thread) and
 * keeps the reply on the BoilerplateMain.
 */
public class WebApi {
    static final String logclass = "WebApi  ";

    public static WebApi init() {
        return new WebApi();
    }

    /**
     * The ads report: form q = the RNCryptor query, r = the plain one, posted to url_api_custom or,
     * when that is empty, to the server's ads report address.
     */
    public void doAdsReportAPI(BoilerplateMain BoilerplateMain_) {
        if (BoilerplateMain_ == null) {
            return;
        }
        BoilerplateMain_.RequestBody_ = new FormBody.Builder()
                .add("q", CfgIsdk.StringToEmpty(BoilerplateMain_.query))
                .add("r", CfgIsdk.StringToEmpty(BoilerplateMain_.queryRaw))
                .build();
        String url = BoilerplateMain_.url_api_custom;
        if (TextUtils.isEmpty(url)) {
            url = RequestFactory.ADS_REPORT;
        }
        post(url, BoilerplateMain_, "doAdsReportAPI");
    }

    /**
     * The time report: RequestBody_ posted to url_api_custom. Nothing is sent without either.
     */
    public void doTimeTracking(BoilerplateMain BoilerplateMain_) {
        if (BoilerplateMain_ == null) {
            return;
        }
        if (TextUtils.isEmpty(BoilerplateMain_.url_api_custom) || BoilerplateMain_.RequestBody_ == null) {
            CfgIsdk.LogCfgIsdk(logclass + "doTimeTracking no url or body, not sent");
            return;
        }
        post(BoilerplateMain_.url_api_custom, BoilerplateMain_, "doTimeTracking");
    }

    void post(final String url, final BoilerplateMain BoilerplateMain_, final String name) {
        ApiClient.post(BoilerplateMain_.Context_, url, BoilerplateMain_.RequestBody_, new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                CfgIsdk.LogCfgIsdk(logclass + name + " " + url + " code " + aCode + " " + aMessage);
                BoilerplateMain_.responseCode = aCode;
                BoilerplateMain_.response = aBody;
            }
        });
    }
}
