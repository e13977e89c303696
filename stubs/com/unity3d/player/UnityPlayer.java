/*
 * STAND-IN for the Unity engine's com.unity3d.player.UnityPlayer (shipped inside Unity's Android
 * export, not served by any registry). There is no game here: the view shows nothing, and
 * UnitySendMessage, the only way the Java side talks to the game, logs each message and keeps it
 * in SENT_MESSAGES so a run or a test can read what reached the game.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    /** One UnitySendMessage call: the game object, its method and the message. */
    public static final class Message {
        public final String gameObject;
        public final String methodName;
        public final String message;

        Message(String gameObject, String methodName, String message) {
            this.gameObject = gameObject;
            this.methodName = methodName;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "/" + methodName + " " + message;
        }
    }

    /** Every message sent to the game, oldest first. */
    public static final List<Message> SENT_MESSAGES = Collections.synchronizedList(new ArrayList<Message>());

    public UnityPlayer(Context context) {
        super(context);
        Log.i(TAG, "UnityPlayer created for " + context.getClass().getName());
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        SENT_MESSAGES.add(new Message(gameObject, methodName, message));
        Log.i(TAG, "UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }

    /**
     * The messages sent since the last call, one "object method message" line each, oldest first;
     * they are cleared from SENT_MESSAGES.
     */
    public static List<String> takeMessages() {
        List<String> lines = new ArrayList<>();
        synchronized (SENT_MESSAGES) {
            for (Message sent : SENT_MESSAGES) {
                lines.add(sent.gameObject + " " + sent.methodName + " " + sent.message);
            }
            SENT_MESSAGES.clear();
        }
        return lines;
    }

    private void setState(String state) {
        Log.i(TAG, "engine " + state);
    }

    public void start() {
        setState("started");
    }

    public void resume() {
        setState("resumed");
    }

    public void pause() {
        setState("paused");
    }

    public void stop() {
        setState("stopped");
    }

    /** Ends the engine and drops whatever it drew. */
    public void destroy() {
        setState("quit");
        removeAllViews();
    }

    public void newIntent(Intent intent) {
        Log.i(TAG, "newIntent " + intent);
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }
}
