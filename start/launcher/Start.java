package launcher;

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

import java.io.BufferedReader;
import java.io.InputStreamReader;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part under Robolectric. It creates the Application and the launcher
 * activity as Android does, starts the server stand-in at the address the app's setting names,
 * then reads game calls from standard input, one a line as "method argument", calls that public
 * method of the activity as Unity would, and prints each message that reached
 * UnityPlayer.UnitySendMessage and each activity started.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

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

    /** Runs the main looper until the app's background work is done, then prints what happened. */
    private static void report(Application app) throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        for (String message : UnityPlayer.takeMessages()) {
            System.out.println("UnitySendMessage " + message);
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started " + (started.getComponent() != null
                    ? started.getComponent().getClassName() : started.getAction() + " " + started.getData()));
        }
    }
}
