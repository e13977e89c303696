/*
 * Turns one tracking record into named events posted through GameTrack under the device's Android
 * ID. A stage type of 1 to 7 or 11 maps to a fixed stage name. Then, if the record carries event
 * data, JsonTool pulls a task name using eventKey, and that name is posted only if it is one of
 * seven listed names. Every error is logged and swallowed, so callers never see a failure. The
 * instance is a lazily created singleton that TrackTask uses from a background thread.
 */
package com.talletra.sdk;

import android.util.Log;

import com.json.tool.JsonTool;
import com.welraro.sdk.FkSdk;
import com.welraro.track.UserExtraData;
import com.welraro.tracktask.GameTrack;

public class GameTrackApply {
    /**
     * volatile together with the double null check below lets a background thread create the
     * single instance once without taking the lock on every call.
     */
    private  volatile static GameTrackApply instance = null;
    /**
     * Package-private, so callers outside this package must go through getInstance.
     */
    GameTrackApply() {}

    public static GameTrackApply getInstance() {
        if (instance == null) {
            synchronized (GameTrackApply.class) {
                if (instance == null) {
                    instance = new GameTrackApply();
                }
            }
        }
        return instance;
    }

    /**
     * The type must be a numeric string. A null or non-numeric type throws here, and then the
     * event-data stage below is skipped too.
     */
    public void TrackRun(UserExtraData data,String eventKey) {
        try {
            String type = data.getType();
            // Read once before any post, so the stage event and the task event from one call carry
            // the same device id.
            String androidId = FkSdk.getInstance().getAndroidID();

            /*头版本阶段*/
            switch (Integer.valueOf(type)) {
                // Types 8, 9, 10 and anything outside 1 to 11 fall to default and post nothing.
                // For example, type "7" posts xl_entergame2 and "11" posts xl_select_role.
                case 1:
                    GameTrack.getInstance().Post(androidId, "xl_check_version");
                    break;
                case 2:
                    GameTrack.getInstance().Post(androidId, "xl_patch_download");
                    break;
                case 3:
                    GameTrack.getInstance().Post(androidId, "xl_patch_complete");
                    break;
                case 4:
                    GameTrack.getInstance().Post(androidId, "xl_startgame");
                    break;
                case 5:
                    GameTrack.getInstance().Post(androidId, "xl_login_success");
                    break;
                case 6:
                    GameTrack.getInstance().Post(androidId, "xl_select_server");
                    break;
                case 7:
                    GameTrack.getInstance().Post(androidId, "xl_entergame2");
                    break;
                case 11:
                    GameTrack.getInstance().Post(androidId, "xl_select_role");
                    break;
                default:
                    break;
            }


            // Records without event data stop after the stage event.
            if(data.getEventData()!=null) {
                /*游戏版本阶段*/
                String taskName = JsonTool.jsonEvenData(data.getEventData(), eventKey);
                // Each case posts exactly the name it matched, so this works as an allow-list.
                // "xl_task_3_16_complete" is posted, while "xl_task_3_17_complete" is dropped. A
                // null taskName throws here and is caught below.
                switch (taskName) {
                    case "xl_task_1_1_complete":
                        GameTrack.getInstance().Post(androidId, "xl_task_1_1_complete");
                        break;
                    case "xl_task_2_4_complete":
                        GameTrack.getInstance().Post(androidId, "xl_task_2_4_complete");
                        break;
                    case "xl_task_53_1_complete":
                        GameTrack.getInstance().Post(androidId, "xl_task_53_1_complete");
                        break;
                    case "xl_task_3_11_complete":
                        GameTrack.getInstance().Post(androidId, "xl_task_3_11_complete");
                        break;
                    case "xl_task_3_16_complete":
                        GameTrack.getInstance().Post(androidId, "xl_task_3_16_complete");
                        break;
                    case "xl_task_3_18_complete":
                        GameTrack.getInstance().Post(androidId, "xl_task_3_18_complete");
                        break;
                    case "xl_task_4_12_complete":
                        GameTrack.getInstance().Post(androidId, "xl_task_4_12_complete");
                        break;
                    default:
                }
            }
        } catch (Exception e) {
            // A stage event already posted stays sent even when the task stage throws after it.
            Log.e(TAGCode.TAG, "GameTrack  e=" + e.toString());
            e.printStackTrace();
        }
    }
}
