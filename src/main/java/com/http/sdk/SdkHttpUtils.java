/*
 * Each call sends one HTTP request and returns the response body as a UTF-8 string. httpGet and
 * httpPost both turn their map into text through encodeParams, open a new HttpURLConnection with
 * the same connect and read limits, and pass it to readResponse. readResponse checks the status
 * and drains the stream through readAll. Nothing is kept between calls except the three constants,
 * and each connection is disconnected in a finally block whether the read returns or throws.
 */
package com.http.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP for the channel layer (pay charge, game track). Parameters go URL-encoded in the
 * query (GET) or as a form body (POST). Both return the response body; a failure status or a
 * network error throws IOException. Call off the main thread.
 */
public class SdkHttpUtils {

    private static final String TAG = "SdkHttpUtils";
    /**
     * The limit applies to connecting and to each read on its own, so a slow reply can take longer
     * than 15000 ms in total.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String CHARSET = "UTF-8";

    public static String httpGet(String url, Map<String, String> params) throws IOException {
        String query = encodeParams(params);
        String fullUrl = url;
        if (query.length() > 0) {
            fullUrl = url + (url.contains("?") ? "&" : "?") + query;
        }
        Log.d(TAG, "GET " + fullUrl);
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            return readResponse(conn);
        } finally {
            conn.disconnect();
        }
    }

    public static String httpPost(String url, Map<String, String> params) throws IOException {
        byte[] body = encodeParams(params).getBytes(CHARSET);
        Log.d(TAG, "POST " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            // The body's exact byte count is sent as Content-Length without buffering, so what is
            // written must match body.length.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                // The body stream is closed before readResponse, so the request is complete before
                // the status is asked for.
                out.close();
            }
            return readResponse(conn);
        } finally {
            conn.disconnect();
        }
    }

    /** key=value pairs joined with '&', both sides URL-encoded; null values are sent empty. */
    private static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // A null map gives "", so GET adds no query and POST sends a zero-length body.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), CHARSET));
            sb.append('=');
            sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), CHARSET));
        }
        return sb.toString();
    }

    private static String readResponse(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // A 400 or higher status has its error body logged only and becomes an IOException. Any
        // lower status is returned as a normal body.
        if (code >= 400) {
            InputStream err = conn.getErrorStream();
            // getErrorStream may return null when there is no error body, so the detail is then
            // left empty.
            String detail = err == null ? "" : readAll(err);
            Log.e(TAG, "HTTP " + code + " " + detail);
            throw new IOException("HTTP " + code + " from " + conn.getURL());
        }
        String body = readAll(conn.getInputStream());
        Log.d(TAG, "HTTP " + code + " " + body);
        return body;
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes whole.
            return out.toString(CHARSET);
        } finally {
            in.close();
        }
    }
}
