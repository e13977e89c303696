/*
 * Robolectric test of the storage permission prompt chain on the game's activity. A first resume
 * shows the explanation tip and then the system request, and a denial with a rationale available
 * shows the same tip again. A denial without a rationale shows a different tip that leads to the
 * app's details settings, and once the permission is granted a resume starts nothing. The test
 * ends by checking that restartApp starts the launcher activity.
 */
package com.calsato.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.garvitia.android.legendanaga.R;
import com.melvalin.hayry2.UnityAndroidSever;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** onResume -> PermissionsPlug.checkEdition -> TipActivity -> PermissionsActivity, then app settings. */
public class StoragePromptTest extends AppTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Opens the tip the game asked for, checks its title and presses its positive button. */
    private Intent confirmTip(int code, int title) {
        // The tip's "code" extra tells which prompt was asked for.
        Intent tip = waitForStarted(TipActivity.class);
        assertEquals(code, tip.getIntExtra("code", 0));
        Robolectric.buildActivity(TipActivity.class, tip).setup();
        // The tip shows its prompt as an AlertDialog, so the latest dialog is the one just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, such as starting the next
        // activity, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        // The tip's intent is returned so the test can send a result for it back to the game.
        return tip;
    }

    @Test
    public void tipThenRequestThenSettingsAfterDenialWithoutRationale() throws Exception {
        // myCheckEdition is private, so it is set to false through reflection on the singleton
        // before the game starts.
        Field settingsPrompt = PermissionsPlug.class.getDeclaredField("myCheckEdition");
        settingsPrompt.setAccessible(true);
        settingsPrompt.set(PermissionsPlug.getInstance(), false);
        ActivityController<UnityAndroidSever> game = Robolectric.buildActivity(UnityAndroidSever.class).setup();
        Intent tip = confirmTip(PermissionsPlug.REQUEST_PERMISSION_TITLE, R.string.Pmt_First_Title);

        PermissionsActivity request = Robolectric.buildActivity(PermissionsActivity.class,
                waitForStarted(PermissionsActivity.class)).setup().get();
        // The request asks for exactly one permission, write external storage.
        assertEquals(Collections.singletonList(STORAGE),
                Arrays.asList(shadowOf(request).getLastRequestedPermission().requestedPermissions));
        // A denial answers with PERMISSIONS_DENIED and closes the request screen.
        request.onRequestPermissionsResult(0, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(request).getResultCode());
        assertTrue(request.isFinishing());

        // with a rationale to show, the next resume explains again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // The game gets the tip's result back as canceled, and pause then resume runs the check
        // again.
        shadowOf(game.get()).receiveResult(tip, Activity.RESULT_CANCELED, null);
        game.pause().resume();
        tip = confirmTip(PermissionsPlug.REQUEST_PERMISSION_TITLE, R.string.Pmt_First_Title);

        // denied without rationale: the next resume leads to this app's settings
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        shadowOf(game.get()).receiveResult(tip, Activity.RESULT_CANCELED, null);
        game.pause().resume();
        // A different request code and title mark the second kind of tip; confirming it starts the
        // settings screen.
        confirmTip(PermissionsPlug.REQUEST_CODE_WRITE_EXTERNAL_TIP, R.string.Pmt_Tip);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Settings opens on this app's own page through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // once granted, resuming asks nothing
        startedActivities();
        shadowOf(app).grantPermissions(STORAGE);
        game.pause().resume();
        assertEquals(Collections.emptyList(), startedActivities());

        // restarting the app opens its launcher activity
        PermissionsPlug.getInstance().restartApp();
        // restartApp starts exactly one activity, the game's launcher.
        assertEquals(Collections.singletonList(UnityAndroidSever.class.getName()), startedActivities());
    }
}
