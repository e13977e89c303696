package testsupport;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garvitia.android.R;
import com.melvalin.hayry2.UnityAndroidSever;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric with the server stand-in at the address of its setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (!SdkServer.isRunning()) {
            SdkServer.start(Uri.parse(app.getString(R.string.sdk_api_url)).getPort());
        }
        SdkServer.reset();
        UnityPlayer.takeMessages();
    }

    /** The launcher activity, created as Android does. */
    protected UnityAndroidSever startGame() {
        return Robolectric.buildActivity(UnityAndroidSever.class).setup().get();
    }

    /** Runs the main looper, with the app's background work, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activities started since the last call, by class name. */
    protected List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(started.getComponent() != null ? started.getComponent().getClassName() : String.valueOf(started.getData()));
        }
        return names;
    }

    /** Waits for the next started activity of this class and returns its intent. */
    protected Intent waitForStarted(Class<?> activity) {
        final Intent[] found = new Intent[1];
        waitFor(activity.getSimpleName() + " started", () -> {
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = started;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for a message to the game whose text holds the given part. */
    protected static String waitForGameMessage(String part, List<String> seen) {
        final String[] found = new String[1];
        waitFor("game message " + part, () -> {
            seen.addAll(UnityPlayer.takeMessages());
            for (String message : seen) {
                if (message.contains(part)) {
                    found[0] = message;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
