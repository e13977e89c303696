/*
 * STAND-IN for Adjust's com.adjust.sdk.Adjust (the Adjust SDK is not served by a registry the
 * build can use). Nothing is sent anywhere: each tracked event's token is logged and kept in
 * TRACKED_TOKENS so a run or a test can read what was tracked. An invalid event (no token, or not
 * six characters) is logged and dropped, as Adjust does.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {

    static final String TAG = "Adjust";

    /** The tokens of the events tracked so far, oldest first. */
    public static final List<String> TRACKED_TOKENS = Collections.synchronizedList(new ArrayList<String>());

    public static void trackEvent(AdjustEvent event) {
        if (event == null || !event.isValid()) {
            Log.e(TAG, "Event not tracked: " + (event == null ? "no event" : "token " + event.getEventToken()));
            return;
        }
        TRACKED_TOKENS.add(event.getEventToken());
        Log.i(TAG, "trackEvent " + event.getEventToken());
        System.out.println("Adjust trackEvent " + event.getEventToken());
    }
}
