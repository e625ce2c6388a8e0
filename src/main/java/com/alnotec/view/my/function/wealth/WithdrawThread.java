package com.alnotec.view.my.function.wealth;

import android.os.Message;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Sends the withdrawal (member, amount, the password typed) and hands the answer to the screen's
 * handler: 139 when rspCode is "0000", 140 otherwise.
 */
class WithdrawThread extends Thread {
	final GetMoneyActivity activity;
	final String password;

	WithdrawThread(GetMoneyActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void run() {
		super.run();
		try {
			final TelephonyManager manager = (TelephonyManager) activity.getSystemService(GetMoneyActivity.TELEPHONY_SERVICE);
			final String deviceId = manager.getDeviceId();
			final ServerRequester requester = new ServerRequester();
			final JSONObject requestBody = new JSONObject();
			requestBody.put("memberId", AppConfig.UserSession.getMemberId());
			requestBody.put("money", activity.amountInput.getText().toString());
			requestBody.put("password", password);

			final JSONObject result = requester.postRequest(activity, "/inter/wallet_withdraw.action",
					deviceId, requestBody, new JSONObject(), "COACH0024",
					AppConfig.UserSession.getToken());
			Message.obtain(activity.messageHandler, result.getJSONObject("rspHeader").getString("rspCode")
					.equals("0000") ? 139 : 140, result).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			Message.obtain(activity.messageHandler, 140).sendToTarget();
		}
	}
}
