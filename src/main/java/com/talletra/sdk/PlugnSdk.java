/*
 * Bridges the game's FkSdk host to the Garvitia SDK. initStage takes the host activity, runs
 * initSdk and forwards the host's lifecycle and activity results to Garvitia. Login, logout,
 * account switching and top-up go through Garvitia, and the callbacks that come back to this
 * object are reported to FkSdk on the main thread. pay stores the order fields that
 * onTopupComplete later uses to send the charge through PayReqTask. Tracking records from
 * TrackTask reach upTrackFuntion, which sends channel-specific Adjust events and user details.
 */
package com.talletra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.garvitia.android.Garvitia;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;
import com.evlevik.tool.PicPhotoViewActivity;
import com.welraro.configuration.Sdk_Channel_Config;
import com.welraro.sdk.ActivityCallbackAdapter;
import com.welraro.sdk.FkSdk;
import com.welraro.sdk.PayParams;
import com.welraro.track.UserExtraData;

import custom.BindingAutorActivity;
import custom.BoilerplateUserDetail;
import custom.CfgIsdk;
import custom.InterfaceActivityRemote;
import custom.InterfaceInitSDK;

import org.json.JSONObject;

public class PlugnSdk implements AuthenticationListener, TopupListener, InterfaceActivityRemote {

    /**
     * Created on the first getInstance call. TrackTask and the game all reach this same object and
     * its stored order fields.
     */
    private static PlugnSdk instance;

    public static PlugnSdk getInstance() {
        if (instance == null) {
            instance = new PlugnSdk();
        }
        return instance;
    }

    public PlugnSdk() {
    }


    /**
     * Ignores the activity; sdkActivity is filled by initStage instead.
     */
    public PlugnSdk(Activity context) {
    }

    /*SDKactivity*/
    public Activity sdkActivity;
    /**
     * Set by initSdk and again on a successful login. sdkLogout, pay and upTrackFuntion
     * dereference it, so initStage must have run first.
     */
    private Garvitia garvitia;

    /**
     * Id of the account from the last successful authentication.
     */
    private String sdkUesrId;

    /**
     * Order fields copied by pay and read by onTopupComplete. They hold only the most recent
     * order.
     */
    public String gameAmount;
    private String gameOrderId;
    private String gameUserId;
    public String gameProductId;

    public String gameProductName;

    private String gameRoleId;
    private String gameRoleName;
    private String gameSeverId;
    private String gameSeverName;
    /**
     * Adjust event tokens, each filled according to the channel just before it is sent. For a
     * channel matching neither checked value, a token stays null.
     */
    private String Oppen_App;
    private String Create_Role;
    private String Update_Start;
    private String Update_Finish;
    private String First_Recharge;
    /**
     * Whole PayParams of the latest pay call. While it is null, onTopupComplete sends no charge.
     */
    private PayParams gamePayCfg;


    /**
     * sdkActivity must be set before sdkActivityCallBack, because initSdk passes it to
     * Garvitia.getInstance.
     */
    public void initStage() {
        sdkActivity = FkSdk.getInstance().getContext();
        sdkActivityCallBack();
    }

    /*SDK控制流程图*/
    public void sdkActivityCallBack() {
        // initSdk runs before the callbacks are registered, so garvitia is already set when
        // onBackPressed reads it.
        initSdk();
        try {
            FkSdk.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onStart() {
                    super.onStart();
                    Garvitia.getInstance(sdkActivity).onStart(sdkActivity);
                }

                @Override
                public void onCreate() {
                    super.onCreate();
                }

                @Override
                public void onResume() {
                    // Resume, pause and destroy reach Garvitia before the adapter's own handling.
                    // Start, stop and configuration changes reach it after.
                    Garvitia.getInstance(sdkActivity).onResume(sdkActivity);
                    super.onResume();
                }

                @Override
                public void onPause() {
                    Garvitia.getInstance(sdkActivity).onPause(sdkActivity);
                    super.onPause();
                }

                @Override
                public void onStop() {
                    super.onStop();
                    Garvitia.getInstance(sdkActivity).onStop(sdkActivity);
                }

                @Override
                public void onBackPressed() {
                    super.onBackPressed();
                    if (!garvitia.onBackPressed()) {
                        super.onBackPressed();
                    }
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    super.onConfigurationChanged(newConfig);
                    Garvitia.getInstance(sdkActivity).onConfigurationChanged(newConfig);
                }

                @Override
                public void onDestroy() {
                    Garvitia.getInstance(sdkActivity).onDestroy(sdkActivity);
                    super.onDestroy();
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Results go to the photo picker first, then to Garvitia on the main thread
                    // through onActivityResultSdk.
                    super.onActivityResult(requestCode, resultCode, data);
                    PicPhotoViewActivity.getInstance().onActivityPicPhotoResult(sdkActivity, requestCode, resultCode, data);
                    onActivityResultSdk(requestCode, resultCode, data);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Active SDK 参数设置，回调方法设置*/
    public void initSdk() {
        // Both static hooks on Garvitia are set here. The init callback only logs the code it gets.
        Garvitia.InterfaceInitSDK_ = new InterfaceInitSDK() {
            @Override
            public void onSuccess(int successCode) {
                Log.e(TAGCode.TAG, "SDK Initialize Success " + successCode);
            }

            @Override
            public void onFailed(int exceptionCode) {
                Log.e(TAGCode.TAG, "SDK Initialize Failed " + exceptionCode);
            }
        };
        // Kept so that sdkLogout, pay, upTrackFuntion and onBackPressed reuse this handle.
        garvitia = Garvitia.getInstance(sdkActivity);

        // Gives Garvitia this object as its InterfaceActivityRemote, the interface whose *Sdk
        // methods are implemented below.
        Garvitia.InterfaceActivityRemote_ = this;


        /* oppen_app Adjust event*/

        if (Sdk_Channel_Config.Sdk_Track_Channel.equals("google")) {
            // The token depends on Sdk_Track_Channel. For any other channel Oppen_App keeps its
            // previous value, null on the first call, and that value is passed to
            // Garvitia.AdjustEvent.
            Oppen_App = "djha39";
        } else if (Sdk_Channel_Config.Sdk_Track_Channel.equals("oppo")) {
            Oppen_App = "hoccoh";
        }

        /*Submit the Adjust player Oppen_App*/
        Garvitia.AdjustEvent(Oppen_App);
    }


    /**
     * Uses its own anonymous listener rather than this object. On success it only reopens the
     * banner and logs, and does not report to FkSdk as onAuthenticatedSdk does.
     */
    public void login() {
        Garvitia.getInstance(sdkActivity).login(sdkActivity, new AuthenticationListener() {
            @Override
            public void onAuthenticated(int errorCode, Account account) {
                // Code 1 is the only success value checked here.
                if (errorCode == 1) {
                    garvitia = Garvitia.getInstance(sdkActivity);
                    garvitia.openBanner(sdkActivity);
                    Log.d(TAGCode.TAG, "Successfully logged in");
                } else {
                    Log.d(TAGCode.TAG, "Log in fail");
                }
            }
        });
    }

    /**
     * The result comes back through onAuthenticated, because this object is passed as the
     * listener.
     */
    public void sdkLogout() {
        garvitia.logout(sdkActivity, this);
    }

    /**
     * Reports the logout to FkSdk, then sdkSwitchLogin opens the switch-account sign-in form.
     */
    public void switchAccounts() {
        FkSdk.getInstance().onLogout();
        sdkSwitchLogin();
    }


    /*Topup config*/
    public void pay(PayParams payCfg) {

        // The order is copied before top-up starts, because onTopupComplete gets only Garvitia's
        // Payment and must rebuild the charge request from these fields.
        gameAmount = payCfg.getPrice();
        gameRoleId = payCfg.getRoleId();
        gameRoleName = payCfg.getRoleName();
        gameSeverId = payCfg.getServerId();
        gameSeverName = payCfg.getServerName();
        gameOrderId = payCfg.getOrderID();
        gameProductId = payCfg.getProductId();
        gameProductName = payCfg.getProductName();

        // Requires FkSdk's plug token to be present; its user id becomes the gameUserID sent with
        // the charge.
        gameUserId = String.valueOf(FkSdk.getInstance().getPlugToken().getUserID());
        gamePayCfg = payCfg;


        payTopupSSdk(payCfg);

    }

    /*topup sdk*/
    private void payTopupSSdk(PayParams payCfg) {
        garvitia.topup(sdkActivity,
                payCfg.getOrderID(),
                payCfg.getServerId(),
                payCfg.getServerName(),
                String.valueOf(payCfg.getRoleLevel()),
                payCfg.getRoleId(),
                payCfg.getRoleName(),
                payCfg.getProductId(),
                payCfg.getProductName(),
                payCfg.getOrderID(),
                PlugnSdk.this);
    }

    /*topup config simple，isdk*/
    private void payCfgIsdk(PayParams payCfg) {
        CfgIsdk.payment_state = 5;
        garvitia.topup(sdkActivity,
                "10021", "9001", "KoraKora", "150",
                "20180325", "Kur2Kur", "com.lovegamely.fb.dm.60", "Crystal 375", "",
                this);
    }

    /*user track request sdk*/
    public void trackSSdk(UserExtraData extraData) {

        // The last argument joins the account and role ids with two bars; for example, account
        // 1001 and role 55 give "1001||55".
        BoilerplateUserDetail bpUd = BoilerplateUserDetail.init();

        bpUd.user_detail(
                sdkActivity,
                String.valueOf(extraData.getServerID()),
                extraData.getServerName(),
                extraData.getRoleName(),
                extraData.getRoleLevel(),

                extraData.getAccID() + "||" + extraData.getRoleID()
        );
        Garvitia.user_detail(sdkActivity, bpUd);
    }

    public void ExtraData(final UserExtraData data) {
        // Runs off the caller's thread. The task calls GameTrackApply.TrackRun and then
        // upTrackFuntion with this record.
        new TrackTask(data).execute();
    }

    public void upTrackFuntion(UserExtraData extraData) {

        // Type must be numeric. Unlike TrackRun, this method catches nothing, so a bad type throws
        // to its caller. Type 6 and any type other than 2, 3, 7 or 11 do nothing.
        switch (Integer.valueOf(extraData.getType())) {
            // Entering the game sends the role details, then calls showFloatingAction and
            // getSkuDetails on Garvitia.
            case 7: // enter game
                trackSSdk(extraData);  //user track

                garvitia.showFloatingAction(sdkActivity); //open service
                garvitia.getSkuDetails(sdkActivity); //get items products number
                break;

            // Update start, update finish and role creation each pick a channel-specific token and
            // send it straight to Adjust, not through Garvitia.AdjustEvent.
            case 2: // update start
                if (Sdk_Channel_Config.Sdk_Track_Channel.equals("google")) {
                    Update_Start = "hupwkg";
                } else if (Sdk_Channel_Config.Sdk_Track_Channel.equals("oppo")) {
                    Update_Start = "8hopoo";
                }

                AdjustEventTrack(Update_Start);

                break;

            case 3: // update finish
                if (Sdk_Channel_Config.Sdk_Track_Channel.equals("google")) {
                    Update_Finish = "cf7cyj";
                } else if (Sdk_Channel_Config.Sdk_Track_Channel.equals("oppo")) {
                    Update_Finish = "i8ut31";
                }

                AdjustEventTrack(Update_Finish);
                break;

            case 6:
                break;

            case 11: // role create
                if (Sdk_Channel_Config.Sdk_Track_Channel.equals("google")) {
                    Create_Role = "glmmxa";
                } else if (Sdk_Channel_Config.Sdk_Track_Channel.equals("oppo")) {
                    Create_Role = "kk1alg";
                }

                AdjustEventTrack(Create_Role);
                break;

            default:
                break;


        }

    }

    /*Active Track*/
    public void AdjustEventTrack(String eventToken) {
        // Sends one Adjust event with the given token and no extra parameters.
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }

    /*
      picPhoto reqCode
    */

    public void gamePicPhoto(String imageExt) {
        // The pick result returns through onActivityResult in the adapter set in
        // sdkActivityCallBack.
        PicPhotoViewActivity.getInstance().getPickIntentWithDocuments(sdkActivity, imageExt);
    }

    public void sdkSwitchLogin() {
        BindingAutorActivity.startActivity(sdkActivity, "toFragmentSwitchAccount");
    }

    @Override
    public void onAuthenticated(int status, Account account) {
        // A logout result lands here because sdkLogout passes this object; all handling happens in
        // onAuthenticatedSdk.
        onAuthenticatedSdk(status, account);
    }

    @Override
    public void onTopupComplete(int arg0, Payment arg1) {
        // A paid top-up (code 1) sends this token; a failed, cancelled or pending one does not.
        if (Sdk_Channel_Config.Sdk_Track_Channel.equals("google")) {
            First_Recharge = "yn1dll";
        } else if (Sdk_Channel_Config.Sdk_Track_Channel.equals("oppo")) {
            First_Recharge = "vm7p91";
        }

        if (arg0 == 1) AdjustEventTrack(First_Recharge);
        // A paid top-up is charged to the game's order at the pay notify URL the game sent.
        if (arg0 == 1 && arg1 != null && gamePayCfg != null) {
            // The execute arguments line up with PayReqTask: the Payment's order and user ids
            // become oid and userid, followed by the stored product id, amount, game order id and
            // extension. The channel and gameUserId go in through the constructor.
            new PayReqTask(Sdk_Channel_Config.Sdk_Track_Channel, gamePayCfg.getPayNotifyUrl(), gameUserId)
                    .execute(arg1.getOrderId(), arg1.getUserId(), gameProductId, gameAmount, gameOrderId, gamePayCfg.getExtension());
        }
    }


    @Override
    public void onAuthenticatedSdk(final int aErrorCode, final Account aAccount) {
        // Only code 1 acts. It opens the banner, sends "sdkloginend" to Unity, then gives FkSdk a
        // JSON string like {"userId":"42","userName":"u1"}. An exception inside is printed and
        // skips the remaining steps.
        FkSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (aErrorCode == 1) {

                    //float game
                    Garvitia.getInstance(sdkActivity).openBanner(sdkActivity);

                    JSONObject jsObj = new JSONObject();

                    try {
                        String userId = aAccount.getId();
                        String userName = aAccount.getUsername();
                        sdkUesrId = userId;
                        jsObj.put("userId", userId);
                        jsObj.put("userName", userName);

                        FkSdk.getInstance().CallUnity("sdkloginend", "success");
                        FkSdk.getInstance().onLoginResult(jsObj.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Left empty; top-up results are handled in onTopupComplete.
     */
    @Override
    public void onTopupCompleteSdk(int statusCode, Payment payment) {

    }


    @Override
    public void onRequestPermissionsResultSdk(int requestCode, String[] permissions, int[] grantResults) {
        Garvitia.getInstance(sdkActivity).onRequestPermissionsResult(sdkActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResultSdk(final int requestCode, final int resultCode, final Intent data) {

        // Posted to the main thread before Garvitia receives the result.
        FkSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Garvitia.getInstance(sdkActivity).onActivityResult(sdkActivity, requestCode, resultCode, data);
            }
        });
    }

    public void doUserSetting() {
        Garvitia.doUserSetting(sdkActivity);
    }


    /**
     * These InterfaceActivityRemote hooks stay empty; lifecycle calls reach Garvitia through the
     * adapter in sdkActivityCallBack instead.
     */
    @Override
    public void onStartSdk() {

    }

    @Override
    public void onStopSdk() {

    }

    @Override
    public void onDestroySdk() {

    }

    @Override
    public void onBackPressedSdk() {

    }

    @Override
    public void onConfigurationChangedSdk(Configuration newConfig) {

    }



}
