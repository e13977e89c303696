/*
 * Wraps one shared OkHttpClient for the SDK's form posts and image downloads. post builds the
 * request through url(), and enqueue sends it. The reply body is read once into a string, which
 * statusCode, successMessage and failureMessage each parse again into Status. Every post outcome,
 * including a request that cannot be built, goes through deliver, which posts the callback to the
 * main looper; a null callback gets nothing. getBytesSync is the one blocking call, so it has to
 * run off the main thread.
 */
package com.garvitia.android.manager.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garvitia.android.R;
import com.garvitia.android.common.ILog;

import custom.CfgIsdk;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Talks to the SDK server: the request runs on okhttp's own threads and the answer is handed
 * back on the main looper. A reply whose "s" is 1 gives code 1; a server failure gives its "ec"
 * (0 when it sends none) and its "m"; a network failure gives -1 and the connection-failed text.
 */
public class ApiClient {
    private static final String TAG = "Indo.AC";

    public interface ApiCallback {
        void onApiComplete(int aCode, String aMessage, String aBody);
    }

    /** Server status and failure fields, read with ResponseParser. */
    public static class Status {
        public String s;
        public String ec;
        public String m;
        public String errormessage;
        public Error d;

        public static class Error {
            public String ec;
            public String m;
        }
    }

    private static OkHttpClient client_;

    /**
     * Created lazily once and shared by all requests, with a 15-second connect timeout and
     * 20-second read and write timeouts.
     */
    public static synchronized OkHttpClient client() {
        if (client_ == null) {
            client_ = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client_;
    }

    /** A path of RequestFactory becomes base + path; a full address is kept. */
    public static String url(String pathOrUrl) {
        return url(null, pathOrUrl);
    }

    /** Same, reading the base (R.string.sdk_api_url) through ctx when one is given. */
    public static String url(Context ctx, String pathOrUrl) {
        if (pathOrUrl == null) {
            return "";
        }
        // An absolute http or https address is used unchanged. Other paths go through CfgIsdk,
        // using the Context-based variant when a Context is available.
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        if (ctx != null) {
            return CfgIsdk.strApiMakerManual(ctx, pathOrUrl, 0);
        }
        return CfgIsdk.strApiMakerWebview(pathOrUrl);
    }

    public static void post(Context ctx, String path, RequestBody body, ApiCallback cb) {
        Request request;
        try {
            // A malformed URL or a null body throws here, and that is reported like a network
            // failure.
            request = new Request.Builder().url(url(ctx, path)).post(body).build();
        } catch (Exception e) {
            ILog.e(TAG, "post bad request " + path + " " + e);
            deliver(cb, -1, connectionFailed(ctx), "");
            return;
        }
        enqueue(ctx, request, cb);
    }

    /** Blocking download (images). Null when the answer is not 200 or the fetch fails. */
    public static byte[] getBytesSync(String pathOrUrl) {
        try {
            Request request = new Request.Builder().url(url(pathOrUrl)).get().build();
            // try-with-resources closes the response on every path, including the early null
            // return.
            try (Response response = client().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return response.body().bytes();
            }
        } catch (Exception e) {
            ILog.e(TAG, "getBytesSync " + pathOrUrl + " " + e);
            return null;
        }
    }

    private static void enqueue(final Context ctx, Request request, final ApiCallback cb) {
        CfgIsdk.LogCfgIsdk("ApiClient " + request.method() + " " + request.url());
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ILog.e(TAG, "onFailure " + call.request().url() + " " + e);
                deliver(cb, -1, connectionFailed(ctx), "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = "";
                try {
                    ResponseBody rb = response.body();
                    // The body is read fully while the response is open; finally closes the
                    // response even when reading fails.
                    body = rb == null ? "" : rb.string();
                } catch (Exception e) {
                    ILog.e(TAG, "read body " + e);
                    deliver(cb, -1, connectionFailed(ctx), "");
                    return;
                } finally {
                    response.close();
                }
                int code = statusCode(body);
                String message = code == 1 ? successMessage(body) : failureMessage(body);
                // A failure with no server text falls back to the connection-failed text, so the
                // caller always has a message to show.
                if (code != 1 && message.isEmpty()) {
                    message = connectionFailed(ctx);
                }
                deliver(cb, code, message, body);
            }
        });
    }

    /** 1 when "s" is 1; else the server's "ec" (top level or in "d"), 0 when absent; -1 unreadable. */
    public static int statusCode(String body) {
        // A null or unparsable body gives -1, and so does a reply without s.
        Status st = ResponseParser.ToResponse(body == null ? null : body.getBytes(), Status.class);
        if (st == null || st.s == null) {
            return -1;
        }
        if ("1".equals(st.s.trim())) {
            return 1;
        }
        String ec = st.ec;
        if (ec == null && st.d != null) {
            ec = st.d.ec;
        }
        try {
            // ec is parsed as a double, so "3.0" gives 3. An ec of 1 is mapped to 0 so that a
            // failed reply can never read as success.
            int c = ec == null ? 0 : (int) Double.parseDouble(ec);
            return c == 1 ? 0 : c;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The "m" a successful reply may carry in "d", "" when none. */
    public static String successMessage(String body) {
        Status st = ResponseParser.ToResponse(body == null ? null : body.getBytes(), Status.class);
        if (st == null || st.d == null || st.d.m == null) {
            return "";
        }
        return st.d.m;
    }

    /** The server's "m" (top level, else in "d", else "errormessage"), "" when none. */
    public static String failureMessage(String body) {
        Status st = ResponseParser.ToResponse(body == null ? null : body.getBytes(), Status.class);
        if (st == null) {
            return "";
        }
        if (st.m != null && !st.m.isEmpty()) {
            return st.m;
        }
        if (st.d != null && st.d.m != null && !st.d.m.isEmpty()) {
            return st.d.m;
        }
        return st.errormessage == null ? "" : st.errormessage;
    }

    public static String connectionFailed(Context ctx) {
        try {
            int resId = R.string.connection_failed;
            // The flags are checked in turn and a later match overrides an earlier one, so
            // Thailand wins over Russian, which wins over Chinese.
            if (CfgIsdk.f_cn_translation)
                resId = R.string.connection_failed_cn;
            if (CfgIsdk.f_russian_translation_ifun)
                resId = R.string.connection_failed_trus;
            if (CfgIsdk.f_garvitia_thailand)
                resId = R.string.connection_failed_thailand;
            return ctx.getString(resId);
        } catch (Exception e) {
            return "Connection failed";
        }
    }

    private static void deliver(final ApiCallback cb, final int code, final String message, final String body) {
        if (cb == null) {
            return;
        }
        // Posting even when already on the main thread keeps every path asynchronous, including
        // the bad-request path in post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onApiComplete(code, message, body);
            }
        });
    }
}
