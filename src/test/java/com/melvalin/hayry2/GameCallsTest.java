/*
 * Tests of two game calls on the game's activity. getpic opens a content picker, passes the picked
 * URI to a crop intent with an output file, and sends the game a getpic message whose data holds
 * the output path and extension; an inline crop result without a bitmap sends an empty path.
 * openweb opens the URL in MyWebView for type 1 or in an external viewer for type 2, and starts
 * nothing for bad JSON or a missing url.
 */
package com.melvalin.hayry2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evlevik.tool.PicPhotoViewActivity;
import com.welraro.webview.MyWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's calls getpic and openweb (gamecenter: custom.UserSettingActivityTest). */
public class GameCallsTest extends AppTest {

    @Test
    public void getpicPicksCropsAndSendsThePathToTheGame() throws Exception {
        UnityAndroidSever activity = startGame();
        // Clears the record of activities started by the launch, so the next started intent is the
        // picker.
        startedActivities();
        activity.getpic("png");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra("output");

        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        String message = waitForGameMessage("getpic", new ArrayList<>());
        // The game message carries a prefix before its JSON, so parsing starts at the first brace;
        // its data field is itself a JSON string that is parsed again.
        JSONObject call = new JSONObject(message.substring(message.indexOf('{')));
        JSONObject data = new JSONObject(call.getString("data"));
        assertEquals("getpic", call.getString("func"));
        // The crop writes to a file under the DCIM folder, and that same path is what the game is
        // told.
        assertTrue(output.getPath().startsWith("/mnt/sdcard/DCIM/"));
        assertEquals(output.getPath(), data.getString("imagePath"));
        assertEquals("png", data.getString("imageExt"));

        // an inline crop that returns extras without the bitmap: the game hears an empty path
        PicPhotoViewActivity.getInstance().onActivityResult(activity, PicPhotoViewActivity.PHOTORESOULT,
                Activity.RESULT_OK, new Intent().putExtra("x", 1));
        message = waitForGameMessage("getpic", new ArrayList<>());
        data = new JSONObject(new JSONObject(message.substring(message.indexOf('{'))).getString("data"));
        assertEquals("", data.getString("imagePath"));
    }

    @Test
    public void openwebOpensInAppOrExternalViewerAndNothingForBadJson() {
        UnityAndroidSever activity = startGame();
        startedActivities();
        String url = "http://127.0.0.1:18088/event/1001";
        activity.openweb("{\"url\":\"" + url + "\",\"type\":\"1\"}");
        Intent inApp = shadowOf(app).getNextStartedActivity();
        assertEquals(MyWebView.class.getName(), inApp.getComponent().getClassName());
        MyWebView web = Robolectric.buildActivity(MyWebView.class, inApp).setup().get();
        assertEquals(url, shadowOf(web.mWebView).getLastLoadedUrl());
        // the page hears the data as one string literal, quotes and all
        web = Robolectric.buildActivity(MyWebView.class, new Intent(inApp).putExtra("jsonData", "Raja's \"1\" 100%")).setup().get();
        shadowOf(web.mWebView).getWebViewClient().onPageFinished(web.mWebView, url);
        assertEquals("javascript:getUserInfo(\"Raja's \\\"1\\\" 100\\u0025\")", shadowOf(web.mWebView).getLastLoadedUrl());

        activity.openweb("{\"url\":\"" + url + "\",\"type\":\"2\"}");
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse(url), viewer.getData());

        // Unparsable JSON and JSON without a url both start nothing.
        activity.openweb("{\"url\":\"" + url + "\",\"type\":1");
        activity.openweb("{\"type\":\"2\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
