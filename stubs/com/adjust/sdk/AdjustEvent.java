/*
 * STAND-IN for Adjust's com.adjust.sdk.AdjustEvent (the Adjust SDK is not served by a registry
 * the build can use). An event is its token; like Adjust's, a token must be six characters.
 */
package com.adjust.sdk;

import android.util.Log;

public class AdjustEvent {

    private final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
        if (!isValid()) {
            Log.e(Adjust.TAG, "Malformed Event Token '" + eventToken + "'");
        }
    }

    public String getEventToken() {
        return eventToken;
    }

    public boolean isValid() {
        return eventToken != null && eventToken.length() == 6;
    }
}
