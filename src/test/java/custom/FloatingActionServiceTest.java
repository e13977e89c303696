/*
 * Drives the floating button service through synthetic touches under Robolectric and checks its
 * panel, dragging, edge snapping and trash behaviour by reading the window layout params the
 * service sets. startFloating asks the game to show the floating action, takes the matching
 * service intent off the application's queue and creates the service from it. The touch, tap and
 * drag helpers then dispatch MotionEvents to the button and idle the main looper after each one,
 * so anything the service posted has run before the next assertion.
 */
package custom;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatingActionServiceTest extends AppTest {

    /** The service the game's showFloatingAction started, created as Android does. */
    private FloatingActionService startFloating() {
        // startGame creates the launcher activity, and showFloatingAction queues the service start
        // that the loop below looks for.
        Garvitia.getInstance(startGame()).showFloatingAction(Garvitia.Activity_);
        Intent started;
        // The condition both polls and tests, so the loop body is empty; it skips other services
        // started by the game and ends on a match or when the queue is empty, leaving started
        // null.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !FloatingActionService.class.getName().equals(started.getComponent().getClassName())) {
        }
        // create() runs the service's onCreate, and the tests read its floating views right after
        // this returns.
        return Robolectric.buildService(FloatingActionService.class, started).create().get();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both the current clock; the last argument is the meta
        // state.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Idling lets whatever the touch listener posted run, so the caller's next assertion sees
        // its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v) {
        // Down and up at the same point with no move between them, which the tests treat as a tap
        // that toggles the panel.
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    private static void drag(View v, float x, float y) {
        // The move to (x, y) gives the service a new window position, and the up ends the drag,
        // which is when snapping and the trash check are asserted.
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_MOVE, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    private static WindowManager.LayoutParams position(FloatingActionService s) {
        // The button is placed by its window LayoutParams, so x and y here are screen offsets, not
        // view coordinates.
        return (WindowManager.LayoutParams) s.view_floating_main.getLayoutParams();
    }

    @Test
    public void tapOpensPanelWhoseBindOpensBindingAndNextTapReopensAndTrashClosesService() {
        FloatingActionService service = startFloating();
        View button = service.view_floating_main.findViewById(R.id.main_action);
        // The panel lives in a separate window from the button, so its visibility is read from
        // view_floating_action.
        View panel = service.view_floating_action.findViewById(R.id.view_action);
        assertEquals(View.GONE, panel.getVisibility());

        tap(button);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Bind starts BindingActivity and hides the panel, so a single tap afterwards shows it
        // again.
        service.view_floating_action.findViewById(R.id.action_bind).performClick();
        waitForStarted(BindingActivity.class);
        assertEquals(View.GONE, panel.getVisibility());
        tap(button);
        assertEquals(View.VISIBLE, panel.getVisibility()); // one tap shows it again
        tap(button);
        assertEquals(View.GONE, panel.getVisibility());

        // dropped on the trash (centred 120 px above the bottom): the service stops itself
        WindowManager.LayoutParams trash = (WindowManager.LayoutParams) service.view_floating_trash.getLayoutParams();
        int size = (int) app.getResources().getDimension(R.dimen.action_button_size);
        // The test uses the trash position plus one button size as a drop onto the trash; closing
        // this way also stores "false" under st88art.
        drag(button, trash.x + size, trash.y + size);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("false", CfgIsdk.setget_preference_str("", app, CfgIsdk.get_id, "st88art"));
    }

    @Test
    public void dragSnapsToNearerEdgeAndLongPressKeepsPanelClosed() throws Exception {
        FloatingActionService service = startFloating();
        View button = service.view_floating_main.findViewById(R.id.main_action);
        View panel = service.view_floating_action.findViewById(R.id.view_action);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int size = (int) app.getResources().getDimension(R.dimen.action_button_size);

        // Released near the right edge, the button gets x = width - 10 and y = 200 - size; with
        // width 320 and size 40 that is x 310, y 160.
        drag(button, width - 20, 200);
        assertEquals(width - 10, position(service).x);
        assertEquals(200 - size, position(service).y);
        // A drop at width / 2 - 10 is left of centre, so x snaps to 0; neither drag opens the
        // panel.
        drag(button, width / 2 - 10, 100);
        assertEquals(0, position(service).x);
        assertEquals(View.GONE, panel.getVisibility());

        // A 300 ms hold without moving leaves the panel closed and does not stop the service.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        Thread.sleep(300);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void modeOneKeepsButtonOnScreen() {
        // Mode "1" is stored under mfl673r before the service starts, so it already applies to the
        // starting position asserted below.
        CfgIsdk.setget_preference_str("1", app, CfgIsdk.set_id, "mfl673r");
        FloatingActionService service = startFloating();
        View button = service.view_floating_main.findViewById(R.id.main_action);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        int size = (int) app.getResources().getDimension(R.dimen.action_button_size);
        assertEquals(-25, position(service).y);
        assertTrue((position(service).flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0);

        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        // Positions are clamped while the finger is still down, not only on release: far past the
        // top-left gives x 0 and y -25.
        touch(button, MotionEvent.ACTION_MOVE, -300, -300);
        assertEquals(0, position(service).x);
        assertEquals(-25, position(service).y);
        // Far past the bottom-right clamps to x = width - size - 10 and y = height - 102 - size; a
        // 320 by 480 screen with size 40 gives 270 and 338.
        touch(button, MotionEvent.ACTION_MOVE, width + 300, height + 300);
        touch(button, MotionEvent.ACTION_UP, width + 300, height + 300);
        assertEquals(width - size - 10, position(service).x);
        assertEquals(height - 102 - size, position(service).y);
    }
}
