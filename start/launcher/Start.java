package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garvitia.android.R;
import com.melvalin.hayry2.UnityAndroidSever;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part under Robolectric. It creates the Application and the launcher
 * activity as Android does, starts the server stand-in at the address the app's setting names,
 * then reads game calls from standard input, one a line as "method argument", calls that public
 * method of the activity as Unity would, and prints each message that reached
 * UnityPlayer.UnitySendMessage and each activity and service started. As Android would, it creates and resumes
 * each activity of the app that is started (other apps' are only printed) and keeps it until it
 * finishes, and the main looper's clock moves with real time while it waits.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The app's activities created from the intents that started them, until they finish. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri api = Uri.parse(app.getString(R.string.sdk_api_url));
        SdkServer.start(api.getPort());
        try {
            UnityAndroidSever activity = Robolectric.buildActivity(UnityAndroidSever.class).setup().get();
            report(app);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                int space = line.indexOf(' ');
                String method = space < 0 ? line : line.substring(0, space);
                String argument = space < 0 ? "" : line.substring(space + 1);
                System.out.println("> " + method + " " + argument);
                try {
                    UnityAndroidSever.class.getMethod(method, String.class).invoke(activity, argument);
                } catch (NoSuchMethodException e) {
                    System.out.println("no such game call: " + method);
                }
                report(app);
            }
        } finally {
            SdkServer.stop();
        }
    }

    /**
     * Runs the main looper, its clock moving with real time, until the app's background work is
     * done, printing what happened; the app's activities that were started are created.
     */
    private void report(Application app) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long last = System.currentTimeMillis();
        long quietSince = last;
        long end = last + 30000;
        while (last < end && last - quietSince < 1500) {
            Thread.sleep(50);
            long now = System.currentTimeMillis();
            if (!looper.isIdle()) {
                quietSince = now;
            }
            looper.idleFor(Duration.ofMillis(now - last));
            last = now;
            for (String message : UnityPlayer.takeMessages()) {
                System.out.println("UnitySendMessage " + message);
                quietSince = now;
            }
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("started " + (started.getComponent() != null
                        ? started.getComponent().getClassName() : started.getAction() + " " + started.getData()));
                if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                    opened.add(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                            .asSubclass(Activity.class), started).setup());
                }
                quietSince = now;
            }
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("started service " + started.getComponent().getClassName());
                quietSince = now;
            }
            for (int i = opened.size() - 1; i >= 0; i--) {
                if (opened.get(i).get().isFinishing()) {
                    opened.remove(i).pause().stop().destroy();
                }
            }
        }
    }
}
