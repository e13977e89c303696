/*
 * Turns a raw response body into an instance of the requested class by decoding the bytes as JSON
 * with Gson. Null, empty or malformed input yields null rather than an exception, so callers must
 * check the result.
 */
package com.garvitia.android.manager.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garvitia.android.common.ILog;

/**
 * 处理响应
 */

public class ResponseParser {
    private static final String TAG = "Indo.RP";

    public static <T> T ToResponse(byte[] aResponse,
                                   Class<T> aResponseClass) {
        ILog.d(TAG, "ToResponse: " + aResponseClass.getName());
        
        if(aResponse==null) {
            ILog.e(TAG, "aResponse=null");
            return null;
        }
        if(aResponse.length==0) {
            ILog.e(TAG, "aResponse.length==0");
            return null;
        }
        ILog.d(TAG, "aResponse.length=" + aResponse.length);

        Gson gson = new Gson();

        try {
            // The bytes are decoded with the platform's default charset before Gson parses them.
            return gson.fromJson(new String(aResponse), aResponseClass);
        } catch (JsonSyntaxException e) {
            ILog.e(TAG, e.getMessage());
        }
        return null;
    }

}
