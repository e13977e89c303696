/*
 * Runs a started service that draws three overlay windows through WindowManager: a draggable
 * floating button, a trash target near the bottom of the screen, and a hidden action panel with
 * account, profile, event and support buttons. onCreate measures the screen, reads rotation, mode
 * and the saved button position from preferences, then builds the trash, the panel and the button
 * in that order, so the button's touch handlers find the other two ready. Touches flow from the
 * button's listener through onTouch_p to the down, move and up handlers, which share lastAction,
 * down_time and diff_time with the click handler show_action. A drag moves the button and lights
 * the trash, a release over the trash stops the service, any other drag snaps the button to the
 * nearer side edge, and a short tap toggles the panel beside it. Mode 1 switches to the raw screen
 * size when usable and raw sizes differ, and clamps the button to fixed limits.
 */
package custom;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;

public class FloatingActionService extends Service {
    /**
     * Obtained once in onCreate and used to add, move and remove all three overlay windows;
     * onDestroy_view does nothing while it is null.
     */
    WindowManager windowManager;
    /**
     * Usable size in pixels; in mode 1 without a physical home button onCreate replaces it with
     * the raw size, and every later position calculation reads these values.
     */
    int screenWidth = 0, screenHeight = 0;
    int screenWidthRaw = 0, screenHeightRaw = 0;
    /**
     * Raw minus usable size, taken before mode 1 may overwrite screenWidth, so it keeps the
     * original difference; right_corner subtracts the width gap.
     */
    int screenWidthGap = 0, screenHeightGap = 0;
    /**
     * Read from a preference in onCreate; 1 turns on FLAG_LAYOUT_NO_LIMITS, the raw screen size
     * and the clamping in y_zone and x_zone, while any other value or a parse failure leaves 0.
     */
    int mode = 0;
    boolean b_hasWindowFocus = false;
    /**
     * True only when the usable size equals the raw size in both dimensions; it picks between raw
     * and usable sizes and between the right limits in x_zone.
     */
    boolean b_physical_homeButton = true;
    /**
     * Compared with ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; stays 0 when the stored
     * preference is missing or not a number.
     */
    int i__screen_rotation = 0;

    WindowManager.LayoutParams LayoutParams_main, LayoutParams_trash;
    View view_floating_main, view_floating_trash;
    View view_trash;

    View view_action, view_floating_action;
    WindowManager.LayoutParams LayoutParams_action;
    ImageButton ImageButton_main_action;
    ImageView ImageView_trash_img, ImageView_trash_img_c;
    boolean b_show_action = false;
    boolean b_disable_move = false;
    /**
     * Action button size in pixels, set in view_trash; it is both the offset between finger and
     * window corner while dragging and the unit of the trash hit box.
     */
    int i_bs = 0;
    int i_act = 0;

    /**
     * Holds the MotionEvent action of the last handled touch step; DOWN and MOVE are only recorded
     * while the panel is hidden, and ACTION_UP records UP so a drag can be told from a tap.
     */
    int lastAction = 0;
    long down_time = 0;
    /**
     * Press length in milliseconds, from down_time to the matching ACTION_UP; show_action treats
     * 200 or less as a tap.
     */
    long diff_time = 0;

    /**
     * Half of the final screenWidth; a drag released with the window's x at or left of this snaps
     * left.
     */
    int screenWidth_d2;
    /**
     * Side the button last snapped to; show_action places the panel on this side, and it starts
     * true because the default position is the left edge.
     */
    boolean is_left = true;

    /**
     * Added to the usable height in onCreate; returning 0 leaves the display metrics unchanged.
     */
    public int screen_h() {
        return 0;
    }

    /**
     * Added to the usable width in onCreate; returning 0 keeps widthPixels as is.
     */
    public int screen_w() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The whole body sits in one try, so an exception at any step logs and leaves the
            // service running with only the windows built so far.
            windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
            DisplayMetrics DisplayMetrics_ = getResources().getDisplayMetrics();
            screenWidth = DisplayMetrics_.widthPixels + screen_w();
            screenHeight = DisplayMetrics_.heightPixels + screen_h();
            try {
                String st_rotation = String.valueOf(0);
                // Default "0" goes in with get_id; if the stored text is not an integer the catch
                // leaves i__screen_rotation at 0.
                st_rotation = CfgIsdk.setget_preference_str(st_rotation, getBaseContext(), CfgIsdk.get_id, "rota342fees");
                i__screen_rotation = Integer.valueOf(st_rotation);
            } catch (Exception e) {

            }

            try {
                String st_mode = String.valueOf(0);
                st_mode = CfgIsdk.setget_preference_str(st_mode, getBaseContext(), CfgIsdk.get_id, "mfl673r");
                mode = Integer.valueOf(st_mode);
            } catch (Exception e) {
            }
            // store the action button size in pixels for positioning the action panel
            try {
                CfgIsdk.LogCfgIsdk("FloatingActionService AIRBLAST ");
                int valueInPixels = (int) getResources().getDimension(R.dimen.action_button_size);
                CfgIsdk.LogCfgIsdk("FloatingActionService valueInPixels " + valueInPixels);
                // Stores the button size with set_id so show_action can read it back when placing
                // the panel; a failure only logs.
                CfgIsdk.setget_preference_str(String.valueOf(valueInPixels), FloatingActionService.this, CfgIsdk.set_id, "setFloat343421ingRightPoss");
            } catch (Exception e) {
                CfgIsdk.LogCfgIsdk("FloatingActionService E c " + e);
            }
            if (CfgIsdk.f_floating_service) {
                CfgIsdk.LogCfgIsdk("FloatingActionService onCreate screenWidth " + screenWidth + " screenHeight " + screenHeight);
            }
            DisplayMetrics DisplayMetrics_raw = CfgIsdk.getDisplayMetricsRaw(getBaseContext());
            screenWidthRaw = DisplayMetrics_raw.widthPixels;
            screenHeightRaw = DisplayMetrics_raw.heightPixels;

            // Equal usable and raw sizes mean no system bar takes space, for example 1080x1920 on
            // both.
            if (screenWidth == screenWidthRaw && screenHeight == screenHeightRaw) {
                b_physical_homeButton = true;
            } else {
                b_physical_homeButton = false;
            }
            screenWidthGap = screenWidthRaw - screenWidth;
            screenHeightGap = screenHeightRaw - screenHeight;
            // Only mode 1 without a physical button uses the raw size, so the button can reach the
            // areas a system bar would cover; for example usable 2214 with raw 2340 gives
            // screenWidth 2340 and screenWidthGap 126.
            if (mode == 1) {
                if (!b_physical_homeButton) {
                    screenWidth = screenWidthRaw;
                    screenHeight = screenHeightRaw;
                }
            }
            // Must follow the mode 1 replacement so the left/right split uses the final width.
            screenWidth_d2 = screenWidth / 2;
            // Marks the service as started; stopSelfMy writes false under the same key.
            CfgIsdk.setget_preference_str(String.valueOf(true), FloatingActionService.this, CfgIsdk.set_id, "st88art");

            // Trash and panel come before the button because the button's touch and click handlers
            // use view_trash, the trash images, view_action and LayoutParams_action.
            view_trash();
            view_action();
            view_main();
            CfgIsdk.LogCfgIsdk("FloatingActionService screenWidth_d2 " + screenWidth_d2 + " screenWidthGap " + screenWidthGap + " screenHeightGap " + screenHeightGap + " screenHeightRaw " + screenHeightRaw + " screenWidthRaw " + screenWidthRaw);
            CfgIsdk.LogCfgIsdk("By Pass here FloatingActionService");
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("isError e " + e);
        }
    }

    /**
     * Starts the service from an activity; a null activity does nothing, and in test mode an empty
     * stored preference also stops it. If the service is already running, Android does not call
     * onCreate again, so a second call adds no new windows.
     */
    public static void showFloatingAction_service(Activity activity) {
        if (activity == null) {
            return;
        }
        if (CfgIsdk.f_floating_service_test) {
            String s_is_show_floating = "";
            s_is_show_floating = CfgIsdk.setget_preference_str(s_is_show_floating, activity, CfgIsdk.get_id, "is_show37849floating");
            if (TextUtils.isEmpty(s_is_show_floating)) {
                return;
            }
        }
        // No extras are passed; onCreate reads everything it needs from preferences.
        activity.startService(new Intent(activity, FloatingActionService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started through startService, so binding returns null.
        return null;
    }

    /**
     * Shared by the button and panel windows; the trash window uses FLAG_NOT_FOCUSABLE alone.
     * FLAG_NOT_FOCUSABLE lets key input keep going to the app behind the overlay.
     */
    public int LayoutParams_flags() {
        int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (mode == 1) {
            // FLAG_LAYOUT_NO_LIMITS allows a window to extend past the screen edges, which mode 1
            // needs for its y of -25.
            flags = flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        return flags;
    }

    void view_main() {
        LayoutParams_main = new WindowManager.LayoutParams();
        LayoutParams_main.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        LayoutParams_main.format = PixelFormat.RGBA_8888;
        LayoutParams_main.flags = LayoutParams_flags();
        LayoutParams_main.gravity = Gravity.LEFT | Gravity.TOP;
        int xP = 0, yP = 0;

        String st_X = "";
        String st_Y = "";
        yP = 0;
        // In mode 1 the default y matches the top limit in y_zone.
        if (mode == 1) {
            yP = -25;
        }
        try {
            st_X = String.valueOf(CfgIsdk.setget_preference_str(st_X, FloatingActionService.this, CfgIsdk.get_id, "floating_x2112"));
            if (!TextUtils.isEmpty(st_X)) {
                // An empty preference keeps the default, and text that is not an integer is
                // dropped by the catch.
                xP = Integer.parseInt(st_X);
            }
        } catch (Exception e) {
        }
        try {
            st_Y = String.valueOf(CfgIsdk.setget_preference_str(st_Y, FloatingActionService.this, CfgIsdk.get_id, "floating_y32112"));
            if (!TextUtils.isEmpty(st_Y)) {
                yP = Integer.parseInt(st_Y);
            }
        } catch (Exception e) {
        }

        // With this flag set, the y read above is replaced: y restarts at 0 and an empty
        // preference fails parseInt, so even mode 1 starts at 0 instead of -25.
        if (CfgIsdk.f_floating_service) {
            yP = 0;
            try {
                st_Y = CfgIsdk.setget_preference_str("", FloatingActionService.this, CfgIsdk.get_id, "floating_y32112");
                yP = Integer.parseInt(st_Y);
            } catch (Exception e) {
            }
        }

        LayoutParams_main.x = xP;
        LayoutParams_main.y = yP;

        LayoutParams_main.width = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutParams_main.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The flag checks run in order and each match overwrites the layout, so the last matching
        // flag wins; f_ifun_cn_mode takes priority over every other.
        int l_floating_main = R.layout.floating_main;
        if (CfgIsdk.f_sf_mode) {
            l_floating_main = R.layout.action_layout_sf;
        }
        if (CfgIsdk.f_sf_oppo_mode) {
            l_floating_main = R.layout.action_layout_sf;
        }
        if (CfgIsdk.f_l3k_mode) {
            l_floating_main = R.layout.floating_main_ifun;
            if(CfgIsdk.f_cn_bt_logo){
                l_floating_main = R.layout.floating_main_bt;
            }
        }
        if (CfgIsdk.f_l3kw_mode) {
            l_floating_main = R.layout.floating_main_wg;
        }
        if (CfgIsdk.f_fun_arena_mode) {
            l_floating_main = R.layout.floating_main_funarena;
        }
        if (CfgIsdk.f_ifun_cn_mode) {
            l_floating_main = R.layout.floating_main_ifun;
        }

        view_floating_main = LayoutInflater.from(getApplication()).inflate(l_floating_main, null);
        // Needs the overlay permission for TYPE_SYSTEM_ALERT; a refusal throws into the catch in
        // onCreate.
        windowManager.addView(view_floating_main, LayoutParams_main);
        ImageButton_main_action = (ImageButton) view_floating_main.findViewById(R.id.main_action);
        ImageButton_main_action.setOnTouchListener(new ImageButton.OnTouchListener() {


            // Returns false so the button still sees the events and fires onClick after a press
            // without a long move; dragging is handled purely from onTouch_p.
            public boolean onTouch(View v, MotionEvent event) {
                onTouch_p(v, event);
                return false;
            }
        });
        ImageButton_main_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click arrives after ACTION_UP, so show_action sees lastAction and diff_time
                // from the press that just finished.
                show_action();
            }
        });
    }

    void view_main_backup() {
        LayoutParams_main = new WindowManager.LayoutParams();
        LayoutParams_main.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        LayoutParams_main.format = PixelFormat.RGBA_8888;
        LayoutParams_main.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        LayoutParams_main.gravity = Gravity.LEFT | Gravity.TOP;
        int xP = 0, yP = 0;

        String st_X = String.valueOf(xP);
        String st_Y = String.valueOf(yP);
        CfgIsdk.setget_preference_str(st_X, FloatingActionService.this, CfgIsdk.get_id, "xs324g");
        CfgIsdk.setget_preference_str(st_Y, FloatingActionService.this, CfgIsdk.get_id, "ys324g");
        LayoutParams_main.x = xP;
        LayoutParams_main.y = yP;

        LayoutParams_main.width = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutParams_main.height = WindowManager.LayoutParams.WRAP_CONTENT;

        view_floating_main = LayoutInflater.from(getApplication()).inflate(R.layout.floating_main, null);
        windowManager.addView(view_floating_main, LayoutParams_main);
        ImageButton_main_action = (ImageButton) view_floating_main.findViewById(R.id.main_action);
        ImageButton_main_action.setOnTouchListener(new ImageButton.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouch_p(v, event);
                return false;
            }
        });
    }

    void show_action() {

        CfgIsdk.LogCfgIsdk("show_action " + i_bs + "");
        CfgIsdk.LogCfgIsdk("[sa] lastAction " + lastAction + "");
        CfgIsdk.LogCfgIsdk("[sa] diff_time " + diff_time + "");
        // The press length is checked again here because a click can also fire at the end of a
        // drag, when the button has moved with the finger.
        boolean is_short_press = diff_time <= 200;
        CfgIsdk.LogCfgIsdk("[sa] diff_x " + is_short_press + "");

        boolean is_to_show_action = false;
        // lastAction is always MotionEvent.ACTION_UP here, as onTouch_ACTION_UP sets it before the
        // click fires. The real gate is the press length: a 150 ms tap toggles the panel, while a
        // 600 ms drag does not.
        is_to_show_action = lastAction == MotionEvent.ACTION_UP && is_short_press;
        if (is_to_show_action) {
            // b_show_action means "the next tap shows the panel". view_action and each action
            // button that hides the panel set it true, and it flips after every qualifying tap.
            if (b_show_action) {
                String st_action_button_size = "";
                int action_button_size = 0;
                try {
                    // Reads the size stored in onCreate; if it is missing or bad,
                    // action_button_size stays 0 and the panel goes to x 0 on the left or
                    // screenWidth on the right.
                    st_action_button_size = String.valueOf(CfgIsdk.setget_preference_str(st_action_button_size, FloatingActionService.this, CfgIsdk.get_id, "setFloat343421ingRightPoss"));
                    action_button_size = Integer.parseInt(st_action_button_size);
                } catch (Exception e) {
                }


                if (is_left) {
                    // left
                    LayoutParams_action.x = action_button_size;
                } else {
                    // right
                    LayoutParams_action.x = screenWidth - (action_button_size * 5);
                }
                CfgIsdk.LogCfgIsdk("FloatingActionService screenWidth " + screenWidth);
                CfgIsdk.LogCfgIsdk("FloatingActionService show_action X " + LayoutParams_action.x + "");
                // The panel's top lines up with the button's top.
                LayoutParams_action.y = LayoutParams_main.y;
                windowManager.updateViewLayout(view_floating_action, LayoutParams_action);
                view_action.setVisibility(View.VISIBLE);
            } else {
                // A qualifying tap while the panel is shown hides it; Down and Move return early
                // in that state, so lastAction stays UP and the tap still passes the gate above.
                view_action.setVisibility(View.GONE);
            }
            b_show_action = !b_show_action;
            CfgIsdk.LogCfgIsdk("Disabled show_action ");
        }
    }

    void view_trash() {
        LayoutParams_trash = new WindowManager.LayoutParams();
        LayoutParams_trash.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        LayoutParams_trash.format = PixelFormat.RGBA_8888;
        LayoutParams_trash.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        LayoutParams_trash.gravity = Gravity.LEFT | Gravity.TOP;

        LayoutParams_trash.width = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutParams_trash.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Sets the shared i_bs used by the drag offset, the trash hit box and the clamping limits.
        i_bs = (int) getResources().getDimension(R.dimen.action_button_size);
        CfgIsdk.LogCfgIsdk("action_button_size " + i_bs);
        // Centers the trash horizontally; with width 1080 and size 150, x = 540 - 75 = 465.
        LayoutParams_trash.x = (screenWidth / 2) - (i_bs / 2);
        if (mode == 1) {
            if (!b_physical_homeButton) {
                if (i__screen_rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    LayoutParams_trash.x = LayoutParams_trash.x + 0;
                }
            }
        }
        // Fixed 120 pixels above the bottom of the screen height in use, for example 1800 on a
        // 1920-pixel screen.
        LayoutParams_trash.y = screenHeight - 120;

        view_floating_trash = LayoutInflater.from(getApplication()).inflate(R.layout.floating_trash, null);
        windowManager.addView(view_floating_trash, LayoutParams_trash);

        view_trash = view_floating_trash.findViewById(R.id.trash_layout);
        // The trash container stays hidden until the first move and is hidden again on release.
        view_trash.setVisibility(View.GONE);
        // Two images: trash_img while the button is away from the trash, trash_img_c while it is
        // over it; ACTION_UP treats trash_img_c being visible as a drop on the trash.
        ImageView_trash_img = (ImageView) view_floating_trash.findViewById(R.id.trash_img);
        ImageView_trash_img_c = (ImageView) view_floating_trash.findViewById(R.id.trash_img_c);
    }

    void view_action() {
        LayoutParams_action = new WindowManager.LayoutParams();
        LayoutParams_action.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        LayoutParams_action.format = PixelFormat.RGBA_8888;
        LayoutParams_action.flags = LayoutParams_flags();
        LayoutParams_action.gravity = Gravity.LEFT | Gravity.TOP;

        LayoutParams_action.width = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutParams_action.height = WindowManager.LayoutParams.WRAP_CONTENT;

        i_act = (int) getResources().getDimension(R.dimen.action_button_size);
        // Placeholder position; show_action sets x and y from the button each time it opens the
        // panel.
        LayoutParams_action.x = 0;
        LayoutParams_action.y = 0;

        int l_floating_action = R.layout.floating_action;

        if (CfgIsdk.f_ifun_cn_mode) {
            l_floating_action = R.layout.floating_action_ifun_cn;
        }
        view_floating_action = LayoutInflater.from(getApplication()).inflate(l_floating_action, null);
        windowManager.addView(view_floating_action, LayoutParams_action);
        view_action = view_floating_action.findViewById(R.id.view_action);
        // The panel window exists from the start but its content stays GONE until show_action
        // makes it visible.
        view_action.setVisibility(View.GONE);


        View button_paymenth = view_floating_action.findViewById(R.id.action_paymenth);
        View button_bind = view_floating_action.findViewById(R.id.action_bind);
        View button_profile = view_floating_action.findViewById(R.id.action_profile);
        View button_event = view_floating_action.findViewById(R.id.action_event);
        View button_cs = view_floating_action.findViewById(R.id.action_cs);

        // This button only closes the panel; setting b_show_action makes the next tap open it
        // again.
        button_paymenth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_action.setVisibility(View.GONE);
                b_show_action = true;
            }
        });

        button_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK entry points get the service as context; each handler then closes the
                // panel and rearms the next tap to show it.
                Garvitia.bindAccountStatic(FloatingActionService.this);
                view_action.setVisibility(View.GONE);
                b_show_action = true;
            }
        });

        button_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Garvitia.openProfileStatic(FloatingActionService.this);
                view_action.setVisibility(View.GONE);
                b_show_action = true;
            }
        });

        button_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Garvitia.openEventStatic(FloatingActionService.this);
                view_action.setVisibility(View.GONE);
                b_show_action = true;
            }
        });

        button_cs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Garvitia.openCSStatic(FloatingActionService.this);
                view_action.setVisibility(View.GONE);
                b_show_action = true;
            }
        });

        // Set last so the first qualifying tap on the button opens the panel.
        b_show_action = true;
    }

    /**
     * Null checks skip windows whose views were never created, as when onCreate stopped early.
     */
    void onDestroy_view() {
        if (windowManager == null)
            return;
        if (view_floating_main != null) {
            windowManager.removeView(view_floating_main);
        }
        if (view_floating_trash != null) {
            windowManager.removeView(view_floating_trash);
        }
        if (view_floating_action != null) {
            windowManager.removeView(view_floating_action);
        }
    }

    /**
     * ACTION_CANCEL and other actions fall through untouched, so a cancelled gesture leaves
     * lastAction and the trash state as they were.
     */
    public boolean onTouch_p(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouch_ACTION_Down(v, event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouch_Move(v, event);
                break;
            case MotionEvent.ACTION_UP:
                onTouch_ACTION_UP(v, event);
                break;
        }
        return false;
    }

    public void onTouch_ACTION_Down(View v, MotionEvent event) {
        // Recorded even while the panel is open, so the matching ACTION_UP always yields a fresh
        // diff_time.
        down_time = System.currentTimeMillis();
        CfgIsdk.LogCfgIsdk("onTouch_ACTION_Down to ACTION_BUTTON_PRESS");
        // While the panel is visible the button is locked: lastAction is not changed, and Move
        // returns early as well.
        if (view_action != null) {
            if (view_action.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        lastAction = MotionEvent.ACTION_DOWN;
    }

    /**
     * Shows the trash and tests the button window's top-left corner against a box around the
     * trash's top-left corner.
     */
    public void onTouch_Move_trash(View v, MotionEvent event) {
        view_trash.setVisibility(View.VISIBLE);
        int min_x = 0, max_x = 0, min_y = 0, max_y = 0;
        // With trash at (465, 1800) and i_bs 150, the box is x 315 to 615 and y 1500 to 1950; it
        // reaches higher than lower so the button can hit it from above.
        min_x = LayoutParams_trash.x - i_bs;
        max_x = LayoutParams_trash.x + i_bs;

        min_y = LayoutParams_trash.y - (i_bs * 2);
        max_y = LayoutParams_trash.y + i_bs;
        if (ImageView_trash_img == null) {
            return;
        }
        if (ImageView_trash_img_c == null) {
            return;
        }
        // Reset to the normal image on every move, so moving back off the trash clears the
        // highlight.
        ImageView_trash_img_c.setVisibility(View.GONE);
        ImageView_trash_img.setVisibility(View.VISIBLE);

        boolean on_trash = false;
        if (LayoutParams_main.x >= min_x && LayoutParams_main.x <= max_x) {
            if (LayoutParams_main.y >= min_y && LayoutParams_main.y <= max_y) {
                on_trash = true;
            }
        }
        if (on_trash) {
            ImageView_trash_img_c.setVisibility(View.VISIBLE);
            ImageView_trash_img.setVisibility(View.GONE);
        }

    }

    /**
     * Moves the button window with the finger, clamps it, and then checks the trash against the
     * clamped position.
     */
    public void onTouch_Move(View v, MotionEvent event) {
        CfgIsdk.LogCfgIsdk("onTouch_Move");
        if (view_action != null) {
            if (view_action.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        lastAction = MotionEvent.ACTION_MOVE;
        // Puts the window's top-left corner i_bs pixels above and left of the finger; a touch at
        // raw (600, 900) with i_bs 150 gives (450, 750).
        LayoutParams_main.x = (int) event.getRawX() - i_bs;
        LayoutParams_main.y = (int) event.getRawY() - i_bs;

        CfgIsdk.LogCfgIsdk("LayoutParams_main.x " + LayoutParams_main.x + "  LayoutParams_main.y " + LayoutParams_main.y);
        LayoutParams_main.y = y_zone(LayoutParams_main.y);
        LayoutParams_main.x = x_zone(LayoutParams_main.x);
        windowManager.updateViewLayout(view_floating_main, LayoutParams_main);
        onTouch_Move_trash(v, event);
    }

    /**
     * Clears the started flag set in onCreate before stopping; stopSelf leads to onDestroy, which
     * removes the windows.
     */
    public void stopSelfMy() {
        CfgIsdk.setget_preference_str(String.valueOf(false), FloatingActionService.this, CfgIsdk.set_id, "st88art");
        stopSelf();
    }

    public void onTouch_ACTION_UP(View v, MotionEvent event) {
        // Pairs with down_time from ACTION_DOWN; show_action reads this value when the click
        // follows.
        diff_time =  System.currentTimeMillis() - down_time;
        CfgIsdk.LogCfgIsdk("[sa] ACTION_UP down_time " + down_time);
        CfgIsdk.LogCfgIsdk("[sa] ACTION_UP diff_time " + diff_time);
        if (ImageView_trash_img_c != null) {
            if (ImageView_trash_img_c.getVisibility() == View.VISIBLE) {
                // In test mode the preference is emptied, so showFloatingAction_service will not
                // start the service again until something else sets it.
                if (CfgIsdk.f_floating_service_test) {
                    CfgIsdk.setget_preference_str("", FloatingActionService.this, CfgIsdk.set_id, "is_show37849floating");
                }
                stopSelfMy();
                // Returns before lastAction is set; the trash window is removed with the others
                // when the service is destroyed.
                return;
            }
        }
        view_trash.setVisibility(View.GONE);
        CfgIsdk.LogCfgIsdk("onTouch_ACTION_Down Z12  ACT " + lastAction);
        // Only a drag snaps to an edge; a plain tap leaves the position alone.
        if (lastAction == MotionEvent.ACTION_MOVE) {
            onTouch_ACTION_UP_corner(v, event);
        } else if (lastAction == MotionEvent.ACTION_DOWN) {
            CfgIsdk.LogCfgIsdk("onTouch_ACTION_UP onTouch_ACTION_Down");
        }
        // Set for every release not on the trash, so show_action, which runs after this, sees UP.
        lastAction = MotionEvent.ACTION_UP;
    }

    /**
     * Snap position for the right edge, 10 pixels in from screenWidth; in mode 1 without a
     * physical button it also clears the width gap plus 20, for example 2340 - 10 - 146 = 2184.
     */
    int right_corner() {
        int right_corner = 0;
        right_corner = (screenWidth - 10) - 0;
        if (mode == 1) {
            if (!b_physical_homeButton) {
                right_corner = (screenWidth - 10) - (0 + (screenWidthGap + 20));
            }
        }
        return right_corner;
    }

    /**
     * Outside mode 1 y is returned as is. In mode 1 the top limit is -25 and the bottom limit is
     * screenHeight - 102 - i_bs, for example 1080 - 102 - 150 = 828.
     */
    int y_zone(int y_zone_) {
        boolean zone = false;
        if (mode == 1) {
            // top limit
            zone = y_zone_ < -25;
            CfgIsdk.LogCfgIsdk("zone " + zone + "");
            if (zone) {
                y_zone_ = -25;
            }
            // bottom limit
            int bottom_limit = (screenHeight - 102) - i_bs;
            CfgIsdk.LogCfgIsdk("i_bs " + i_bs + "");
            zone = y_zone_ > bottom_limit;
            CfgIsdk.LogCfgIsdk("zone_bottom " + zone + "");
            if (zone) {
                y_zone_ = bottom_limit;
            }
        }
        return y_zone_;
    }

    /**
     * Only mode 1 clamps x. The left limit is 0. The right limit is right_corner only in landscape
     * without a physical button and with rotation not reverse landscape. Otherwise it is screenWidth - i_bs - 10,
     * for example 1080 - 150 - 10 = 920.
     */
    int x_zone(int x_zone_) {
        int left_limit = 0;
        boolean zone = false;
        if (mode == 1) {
            // The configuration orientation is only logged; the limits below compare width and
            // height instead.
            int i__orientation = getBaseContext().getResources().getConfiguration().orientation;
            CfgIsdk.LogCfgIsdk("orientation [RUsB] " + i__orientation);
            CfgIsdk.LogCfgIsdk("orientation [RUsB] " + i__orientation);

            // left limit
            if (!b_physical_homeButton) {
                if (i__screen_rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    CfgIsdk.LogCfgIsdk("left limit [RUsB] " + left_limit);
                    CfgIsdk.LogCfgIsdk("orientation [RUsB] " + i__orientation);
                }
            }
            zone = x_zone_ < left_limit;
            CfgIsdk.LogCfgIsdk("zone " + zone + "");
            if (zone) {
                x_zone_ = left_limit;
            }
            // right limit
            int right_limit;

            // In landscape without a physical button and with rotation not reverse landscape, this
            // is the limit, so a snapped right position from right_corner passes through
            // unchanged.
            right_limit = right_corner();

            // In portrait the right limit drops below right_corner, so a button snapped right is
            // pulled in: on width 1080 right_corner gives 1070, which is clamped to 920.
            if (!(screenWidth > screenHeight)) {
                right_limit = ((screenWidth - i_bs) - 10);
            }
            if (!b_physical_homeButton) {
                if (i__screen_rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    right_limit = ((screenWidth - i_bs) - 10);
                }
            }
            if (b_physical_homeButton) {
                right_limit = ((screenWidth - i_bs) - 10);
            }

            CfgIsdk.LogCfgIsdk("i_bs " + i_bs + "");
            zone = x_zone_ > right_limit;
            CfgIsdk.LogCfgIsdk("zone_bottom " + zone + "");
            if (zone) {
                x_zone_ = right_limit;
            }
        }
        return x_zone_;
    }

    /**
     * Snaps a released drag to the nearer side: with width 1080 the split is 540, so a window at x
     * 600 goes right and one at 540 goes left.
     */
    void onTouch_ACTION_UP_corner(View v, MotionEvent event) {
        if (LayoutParams_main.x <= screenWidth_d2) {
            is_left = true;
            LayoutParams_main.x = 0;
            if (mode == 1) {
                LayoutParams_main.x = 0;
                if (!b_physical_homeButton) {
                    if (i__screen_rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        LayoutParams_main.x = LayoutParams_main.x + 0;
                    }
                }
            }
            // y follows the finger at release with the same i_bs offset used while dragging, not
            // the window's last y.
            LayoutParams_main.y = (int) event.getRawY() - i_bs;
        } else {
            is_left = false;
            // Outside mode 1 x_zone leaves this value unchanged, so the snapped x stays at
            // screenWidth - 10 there.
            LayoutParams_main.x = right_corner();
            LayoutParams_main.y = (int) event.getRawY() - i_bs;
        }
        CfgIsdk.LogCfgIsdk("screenWidth_d2 " + screenWidth_d2);
        // Clamped after snapping so mode 1 keeps the button inside its limits; is_left is already
        // set for the next show_action.
        LayoutParams_main.y = y_zone(LayoutParams_main.y);
        LayoutParams_main.x = x_zone(LayoutParams_main.x);
        windowManager.updateViewLayout(view_floating_main, LayoutParams_main);
    }

    void onTouch_ACTION_UP_corner_backup(View v, MotionEvent event) {
        if (LayoutParams_main.x <= screenWidth_d2) {
            is_left = true;
            LayoutParams_main.x = 0;
            LayoutParams_main.y = (int) event.getRawY() - i_bs;
        } else {
            is_left = false;
            LayoutParams_main.x = right_corner();
            LayoutParams_main.y = (int) event.getRawY() - i_bs;
        }
        CfgIsdk.LogCfgIsdk("screenWidth_d2 " + screenWidth_d2);
        windowManager.updateViewLayout(view_floating_main, LayoutParams_main);
        CfgIsdk.setget_preference_str(String.valueOf(LayoutParams_main.x), FloatingActionService.this, CfgIsdk.set_id, "xs324g");
        CfgIsdk.setget_preference_str(String.valueOf(LayoutParams_main.y), FloatingActionService.this, CfgIsdk.set_id, "ys324g");
        CfgIsdk.setget_preference_str(String.valueOf(is_left), FloatingActionService.this, CfgIsdk.set_id, "lefts324g");
    }

    @Override
    public void onDestroy() {
        // Windows are removed before the service is torn down, so no overlay outlives it.
        onDestroy_view();
        super.onDestroy();
    }
}
