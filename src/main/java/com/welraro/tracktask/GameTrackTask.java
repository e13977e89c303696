/*
 * Background task that sends deviceId and typeKey as form fields to the game_track_url string
 * resource plus /track/trackRealization.
 */
package com.welraro.tracktask;

import android.os.AsyncTask;

import com.garvitia.android.R;
import com.http.sdk.SdkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import custom.CfgIsdk;

class GameTrackTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        // Expects two arguments, deviceId then typeKey. The result is always null, and an HTTP
        // failure is only printed.
        GameTrackPost(params[0], params[1]);
        return null;
    }

    private void GameTrackPost(String deviceId, String typeKey) {
        String postUrl = CfgIsdk.getStringXML(R.string.game_track_url) + "/track/trackRealization";

        try {
            Map<String, String> params = new HashMap<>();

            params.put("deviceId", deviceId);
            params.put("typeKey", typeKey);
            SdkHttpUtils.httpPost(postUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
