/*
 * Background task that reports a paid order. The constructor fixes the channel, the notify URL and
 * the game user id. execute then takes six order strings, which reqCharge puts together with those
 * values into one map sent by SdkHttpUtils.httpGet to the URL.
 */
package com.talletra.sdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.http.sdk.SdkHttpUtils;

import java.util.HashMap;

public class PayReqTask extends AsyncTask<String, Void, String> {

	private String payUrl = null;
	private String channel = null;
	private String gameUserId = null;


	public PayReqTask(String channel, String url, String gameUserId) {
		this.channel = channel;
		this.payUrl = url;
		this.gameUserId = gameUserId;
	}

	@Override
	protected String doInBackground(String... params) {

		// Needs at least six params in the order oid, userid, goods_id, amount, cp order id, cp
		// ext. Fewer throw ArrayIndexOutOfBoundsException.
		String oid = params[0];
		String userid = params[1];
		String goods_id = params[2];
		String amount = params[3];
		String cpOrderID = params[4];
		String cpExt = params[5];

		return reqCharge(channel, gameUserId, oid, userid, goods_id, amount, cpOrderID, cpExt);
	}

	/**
	 * 向订单充值
	 */
	private String reqCharge(String channel, String userTag, String oid, String userid, String goods_id, String amount,
							 String cpOrderID, String cpExt) {
		// A null or empty URL returns null with no request sent. A failing request returns an
		// empty string instead, so the two outcomes can be told apart.
		if (payUrl == null || TextUtils.isEmpty(payUrl)) {
			Log.e(TAGCode.TAG, "the PayReqTask url is null");
			return null;
		}


		try {

			HashMap<String, String> headData = new HashMap<String, String>();
			headData.put("oid", oid);
			headData.put("userid", userid);
			headData.put("goods_id", goods_id);
			headData.put("amount", amount);
			headData.put("cp_oid", cpOrderID);
			headData.put("cp_ext", cpExt);
			headData.put("channelID", channel);
			headData.put("gameUserID", userTag);

			return SdkHttpUtils.httpGet(payUrl, headData);
		} catch (Exception e) {
			Log.e(TAGCode.TAG, "the PayReqTask Exception : " + e);
			e.printStackTrace();
		}

		return "";
	}
}
