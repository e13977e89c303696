/*
 * Activity on top of UnityPlayerActivity that forwards string-argument requests to the FkSdk,
 * PlugnSdk and PermissionsPlug singletons and answers Unity through sendCallback. onCreate sets up
 * the SDKs once through initSdk. The lifecycle and result callbacks, except onNewIntent, tell
 * FkSdk first, then the superclass, then PermissionsPlug where it listens. login, switchAccounts,
 * logout, pay and upload parse any JSON on the calling thread, then make the PlugnSdk call through
 * FkSdk.runOnMainThread.
 */
package com.melvalin.hayry2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.talletra.sdk.PlugnSdk;
import com.garvitia.android.legendanaga.UnityPlayerActivity;
import com.calsato.activity.PermissionsPlug;
import com.welraro.sdk.FkSdk;
import com.welraro.sdk.PayParams;
import com.welraro.sdk.UnitySdkListener;
import com.welraro.track.UserExtraData;
import com.welraro.webview.MyWebView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAndroidSever extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SDK setup follows super.onCreate, so the SDKs receive an activity whose base onCreate
		// has already run.
		initSdk();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		FkSdk.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		FkSdk.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		FkSdk.getInstance().onResume();
		super.onResume();
		PermissionsPlug.getInstance().checkEdition();
	}

	@Override
	protected void onStop() {
		FkSdk.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onStart() {
		FkSdk.getInstance().onStart();
		super.onStart();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three receivers get every request code; none of these calls filters by code.
		FkSdk.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		PermissionsPlug.getInstance().onActivityResultPlug(UnityAndroidSever.this,requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		FkSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionsPlug.getInstance().onActivityPermissionsPlug(UnityAndroidSever.this,requestCode, permissions, grantResults);
	}

	/**
	 * PermissionsPlug is set up first. FkSdk is then initialised with this activity before its
	 * onCreate hook runs and the UnitySdkListener is attached. PlugnSdk's initStage comes last.
	 */
	private void initSdk() {
		PermissionsPlug.getInstance().PermissionsInit(this);

		FkSdk.getInstance().init(this);
		FkSdk.getInstance().onCreate();
		FkSdk.getInstance().setSDKListener(new UnitySdkListener(this));
		PlugnSdk.getInstance().initStage();
	}

	/**
	 * The argument is ignored, and the login call is queued on the main thread; switchAccounts and
	 * logout follow the same pattern.
	 */
	public void login(String unused) {
		FkSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				PlugnSdk.getInstance().login();
			}
		});
	}

	public void switchAccounts(String unused) {
		FkSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				PlugnSdk.getInstance().switchAccounts();
			}
		});
	}

	public void logout(String unused) {
		FkSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				PlugnSdk.getInstance().sdkLogout();
			}
		});
	}

	/**
	 * Only the finished PayParams crosses to the main-thread task. A parse failure still ends in a
	 * pay call, with whichever fields were set before the failure.
	 */
	public void pay(String payJson) {
		final PayParams params = parsePayParams(payJson);
		FkSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				PlugnSdk.getInstance().pay(params);
			}
		});
	}

	/**
	 * Unlike the account calls, permission, getpic and gamecenter call their SDK directly on the
	 * calling thread.
	 */
	public void permission(String unused) {
		PermissionsPlug.getInstance().callUnity();
	}

	public void getpic(String imageExt) {
		PermissionsPlug.getInstance().request_CAMERA(imageExt);
	}

	/**
	 * Null data becomes an empty string, so sendCallback("login", null) sends
	 * {"func":"login","data":""} to object SDK_CALL_BACK, method CallUnity. A put failure is
	 * printed and the message is still sent.
	 */
	public void sendCallback(String fun, String data) {
		String args = data == null ? "" : data;
		JSONObject json = new JSONObject();
		try {
			json.put("func", fun);
			json.put("data", args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage("SDK_CALL_BACK", "CallUnity", json.toString());
	}

	/**
	 * Keys are read in this order, and the first missing or mistyped key throws into the catch.
	 * The fields after it stay as a new PayParams has them. For example, JSON without roleId
	 * yields only productId and orderID set. The recharge key is spelled RechargeType.
	 */
	private PayParams parsePayParams(String payJson) {
		PayParams params = new PayParams();
		try {
			JSONObject json = new JSONObject(payJson);
			params.setProductId(json.getString("productId"));
			params.setOrderID(json.getString("orderID"));
			params.setRoleId(json.getString("roleId"));
			params.setRoleName(json.getString("roleName"));
			params.setServerId(json.getString("serverId"));
			params.setProductName(json.getString("productName"));
			params.setProductDesc(json.getString("productDesc"));
			params.setPrice(json.getString("price"));
			params.setBuyNum(json.getInt("buyNum"));
			params.setCoinNum(json.getInt("coinNum"));
			params.setServerName(json.getString("serverName"));
			params.setRoleLevel(json.getInt("roleLevel"));
			params.setVip(json.getString("vip"));
			params.setPayNotifyUrl(json.getString("payNotifyUrl"));
			params.setExtension(json.getString("extension"));
			params.setRechargetype(json.getInt("RechargeType"));
		} catch (Exception e) {
			Log.e("TestOut", "//params  Exception =" + e);
			e.printStackTrace();
		}
		return params;
	}


	// 获取Mac地址
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public void upload(String gameDataJson) {
		final UserExtraData extraData = parseGameData(gameDataJson);
		FkSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				PlugnSdk.getInstance().ExtraData(extraData);
			}
		});
	}

	/**
	 * Only JSONException is caught here, so other exceptions reach upload's caller. serverID and
	 * task_id are read as ints, while roleLevel is read as a string.
	 */
	private UserExtraData parseGameData(String gameDataJson){
		UserExtraData data = new UserExtraData();
		try {
			JSONObject json = new JSONObject(gameDataJson);
			data.setType(json.getString("type"));
			data.setRoleID(json.getString("roleID"));
			data.setRoleName(json.getString("roleName"));
			data.setRoleLevel(json.getString("roleLevel"));
			data.setServerID(json.getInt("serverID"));
			data.setServerName(json.getString("serverName"));
			// The creation time is the local clock at parse time, not a value from gameDataJson.
			data.setRoleCreateTime(System.currentTimeMillis());
			data.setEventData(json.getString("eventData"));
			data.setTask_id(json.getInt("task_id"));
			data.setTask_name(json.getString("task_name"));
			data.setVipLevel(json.getString("vipLevel"));
			data.setAccID(json.getString("AccID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}


	/**
	 * url is read before type, so a missing url key leaves type empty and nothing opens; any type
	 * other than "1" or "2" also opens nothing.
	 */
	public void openweb(String webJson){
		String wareType = "";
		String wareUrl = "";
		try{
			JSONObject json = new JSONObject(webJson);
			wareUrl= json.getString("url");
			wareType = json.getString("type");
		} catch (Exception e) {
			e.printStackTrace();
		}

		//webview
		if(wareType.equals("1")){
			Intent intent1 = new Intent(this, MyWebView.class);
			intent1.putExtra("url", wareUrl);
			// MyWebView receives the type value itself, here always "1", as its jsonData.
			intent1.putExtra("jsonData", wareType);
			startActivity(intent1);
		}

		//浏览器
		if(wareType.equals("2")){
			Uri uri = Uri.parse(wareUrl);
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent2);
		}
	}

	public void gamecenter(String unused) {
		PlugnSdk.getInstance().doUserSetting();
	}

}
