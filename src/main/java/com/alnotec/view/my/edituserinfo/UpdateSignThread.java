/*
 * Saves the signature text on a background thread. It posts the member id and the sign input's
 * current text to the update-signature action, then logs and stores the reply. It sends 71 on
 * rspCode "0000", and 72 otherwise or on any exception, through the activity's handler.
 */
package com.alnotec.view.my.edituserinfo;

import android.content.Context;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class UpdateSignThread extends Thread {
	final EditSignActivity activity;

	UpdateSignThread(EditSignActivity editSignActivity) {
		super();
		this.activity = editSignActivity;
	}

	/**
	 * Builds the message here and hands it to activity.handler, so the handler's thread, not this
	 * worker, runs the resulting UI update.
	 */
	protected void sendMessage(int i) {// 向界面发送消息
		Message message = new Message();
		message.what = i;
		activity.handler.sendMessage(message);
	}

	@Override
	public void run() {
		super.run();
		try {
			TelephonyManager manager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = manager.getDeviceId();
			JSONObject reqParameter = new JSONObject();
			reqParameter.put("memberId",AppConfig.UserSession.getMemberId());
			reqParameter.put("signatureContent", activity.signInput.getText()
					.toString());
			JSONObject sysParameter = new JSONObject();
			activity.response = activity.api.postRequest(activity,
					"/inter/member_updateMemberSignature.action", deviceID,
					reqParameter, sysParameter,
					"GYMNASIUM0001",AppConfig.UserSession.getToken());
			Log.i("签名设置", activity.response.toString());
			if (activity.response.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {

				sendMessage(71);
			} else {
				sendMessage(72);
			}

		} catch (Exception e) {

			e.printStackTrace();
			sendMessage(72);

		}
	}
}
