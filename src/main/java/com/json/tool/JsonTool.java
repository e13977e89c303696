package com.json.tool;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTool {

    /**
     * Reads one value from the game's eventData JSON object, for example key "task" of
     * {"task":"xl_task_1_1_complete"}. Returns null when eventData is not a JSON object or has no
     * such key.
     */
    public static String jsonEvenData(String eventData, String key) {
        if (eventData == null || key == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(eventData);
            if (!json.has(key) || json.isNull(key)) {
                return null;
            }
            return json.getString(key);
        } catch (JSONException e) {
            Log.e("Track", "jsonEvenData " + e);
            return null;
        }
    }
}
