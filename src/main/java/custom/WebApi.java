package custom;

import Boilerplate.BoilerplateResponseMicro;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvitia.android.manager.net.RequestFactory;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a BoilerplateMain's form to the SDK server off the main thread and hands the reply back on
 * the main thread to the callbacks the BoilerplateMain carries. A reply counts as success when its
 * "s" is 1.
 */
public class WebApi {
    static final String logclass = "WebApi  ";

    static final OkHttpClient OkHttpClient_ = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Daemon threads, so a pending report never keeps the process alive.
     */
    static final ExecutorService ExecutorService_ = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "WebApi");
            thread.setDaemon(true);
            return thread;
        }
    });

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
            url = CfgIsdk.strApiMakerWebview(RequestFactory.ADS_REPORT);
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
        BoilerplateMain_.url_result = url;
        final RequestBody body = BoilerplateMain_.RequestBody_;
        ExecutorService_.execute(new Runnable() {
            @Override
            public void run() {
                String reply = "";
                int code = 0;
                String error = "";
                try {
                    Request request = new Request.Builder().url(url).post(body).build();
                    Response response = OkHttpClient_.newCall(request).execute();
                    try {
                        code = response.code();
                        reply = response.body() != null ? response.body().string() : "";
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                CfgIsdk.LogCfgIsdk(logclass + name + " " + url + " code " + code + " reply " + reply + " " + error);
                deliver(BoilerplateMain_, code, reply, error);
            }
        });
    }

    void deliver(final BoilerplateMain BoilerplateMain_, final int code, final String reply, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BoilerplateMain_.responseCode = code;
                BoilerplateMain_.response = reply;
                BoilerplateMain_.raw = reply;
                boolean success = isSuccess(reply);
                String message = error;
                if (!success && TextUtils.isEmpty(message)) {
                    message = errorMessage(reply);
                }

                if (BoilerplateMain_.InterfaceCallbackSdk_ != null) {
                    if (success) {
                        BoilerplateMain_.InterfaceCallbackSdk_.onCallbackSdk(BoilerplateMain_);
                    } else {
                        BoilerplateMain_.InterfaceCallbackSdk_.onFailureSdk(BoilerplateMain_);
                    }
                }
                if (BoilerplateMain_.InterfaceCallbackSdkMicro_ != null) {
                    BoilerplateResponseMicro micro = BoilerplateResponseMicro.init().setResponse(reply);
                    micro.error_message = success ? "" : message;
                    if (success) {
                        BoilerplateMain_.InterfaceCallbackSdkMicro_.onSuccessSdk(micro);
                    } else {
                        BoilerplateMain_.InterfaceCallbackSdkMicro_.onFailureSdk(micro);
                    }
                }
                if (BoilerplateMain_.InterfaceCallbackSdkAPI_ != null) {
                    BoilerplateAPI api = BoilerplateAPI.init();
                    api.response = reply;
                    api.responseCode = code;
                    if (success) {
                        BoilerplateMain_.InterfaceCallbackSdkAPI_.onSuccessSdk(api);
                    } else {
                        BoilerplateMain_.InterfaceCallbackSdkAPI_.onFailureSdk(api);
                    }
                }
            }
        });
    }

    static boolean isSuccess(String reply) {
        try {
            return "1".equals(new JSONObject(reply).optString("s", ""));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The server's "m" (top level or in "d"), else the reply itself.
     */
    static String errorMessage(String reply) {
        try {
            JSONObject op = new JSONObject(reply);
            String m = op.optString("m", "");
            if (TextUtils.isEmpty(m) && op.optJSONObject("d") != null) {
                m = op.optJSONObject("d").optString("m", "");
            }
            if (!TextUtils.isEmpty(m)) {
                return m;
            }
        } catch (Exception e) {
        }
        return CfgIsdk.StringToEmpty(reply);
    }
}
