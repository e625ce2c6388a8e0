/*
 * Background thread that loads one page of 20 messages of the kind named by activity.messageType.
 * Each of the types "1" to "5" uses its own action path and request code, keeps the JSON reply in
 * its own field, logs it and signals the activity. Success codes run 118 to 122 and failure codes
 * 123 to 127 in type order. The page comes from activity.pageNumber, which MessageRefreshListener
 * resets to 1 on a pull-down.
 */
package com.alnotec.view.my.function;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

import java.util.Arrays;

class MessageLoadThread extends Thread {

	final MessageGeneralActivity activity;

	MessageLoadThread(MessageGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			String memberId = AppConfig.UserSession.getMemberId();
			JSONObject jsonObj1 = new JSONObject();
			jsonObj1.put("memberId", memberId);
			JSONObject jsonObj2 = new JSONObject();
			// Both values go out as strings: page 3 becomes "3", and the page size is always "20".
			jsonObj2.put("pageno", activity.pageNumber + "");
			jsonObj2.put("pagenum", "20");

			// The constant is the receiver of equals, so a null messageType falls through every
			// branch without an exception.
			if ("1".equals(activity.messageType)) {
				activity.systemMessages = activity.appHelper.postRequest(activity,
						"/inter/message_queryPushMsg.action", imei, jsonObj1,
						jsonObj2, "MESSAGE0005",
						AppConfig.UserSession.getToken());
				Log.i("JsonMessageResult1", activity.systemMessages.toString());
				if (activity.systemMessages.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000")) {
					activity.sendHandlerMessage(118);
				} else {
					activity.sendHandlerMessage(123);
				}
			} else if ("2".equals(activity.messageType)) {
				// Types "2" and "4" both send request code "MESSAGE0001", each with its own action
				// path.
				activity.followMessages = activity.appHelper.postRequest(activity,
						"/inter/message_queryAddFriendMsg.action", imei,
						jsonObj1, jsonObj2, "MESSAGE0001",
						AppConfig.UserSession.getToken());
				Log.i("JsonMessageResult2", activity.followMessages.toString());
				if (activity.followMessages.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000")) {
					activity.sendHandlerMessage(119);
				} else {
					activity.sendHandlerMessage(124);
				}
			} else if ("3".equals(activity.messageType)) {
				activity.reminderMessages = activity.appHelper.postRequest(activity,
						"/inter/message_queryCoachMsg.action", imei, jsonObj1,
						jsonObj2, "MESSAGE0004",
						AppConfig.UserSession.getToken());
				Log.i("JsonMessageResult3",
						activity.reminderMessages.toString());
				if (activity.reminderMessages.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000")) {
					activity.sendHandlerMessage(120);
				} else {
					activity.sendHandlerMessage(125);
				}
			} else if ("4".equals(activity.messageType)) {
				activity.likeMessages = activity.appHelper.postRequest(activity,
						"/inter/message_queryThumbMsg.action", imei, jsonObj1,
						jsonObj2, "MESSAGE0001",
						AppConfig.UserSession.getToken());
				Log.i("JsonMessageResult4", activity.likeMessages.toString());
				if (activity.likeMessages.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000")) {
					activity.sendHandlerMessage(121);
				} else {
					activity.sendHandlerMessage(126);
				}
			} else if ("5".equals(activity.messageType)) {
				activity.commentMessages = activity.appHelper.postRequest(activity,
						"/inter/message_queryCommentMsg.action", imei,
						jsonObj1, jsonObj2, "MESSAGE0002",
						AppConfig.UserSession.getToken());
				Log.i("JsonMessageResult5",
						activity.commentMessages.toString());
				if (activity.commentMessages.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000")) {
					activity.sendHandlerMessage(122);
				} else {
					activity.sendHandlerMessage(127);
				}
			}
		} catch (Exception e) {
			// A type outside "1" to "5" sends no request and no message. An exception prints
			// the trace and sends the type's failure code.
			e.printStackTrace();
			// The index turns the type into its failure code: "3" has index 2 and sends 123 + 2 =
			// 125, the same code as the failure branch of that type.
			int typeIndex = Arrays.asList("1", "2", "3", "4", "5").indexOf(activity.messageType);
			if (typeIndex >= 0) {
				activity.sendHandlerMessage(123 + typeIndex);
			}
		}
	}

}
