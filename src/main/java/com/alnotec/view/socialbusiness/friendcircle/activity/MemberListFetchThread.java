/*
 * Fetches one page of at most 20 members for the activity whose id arrives in the launching
 * intent's "actId" extra. The page number is read from the activity's pageIndex, which this thread
 * never changes. The reply is written into memberJson. The thread signals 139 when the header code
 * is "0000" and 140 otherwise, including on any exception.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 获取参与成员线程
 */
class MemberListFetchThread extends Thread {
	final ActivityMemberManagementActivity activity;

	MemberListFetchThread(ActivityMemberManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			// Inside the try, so a refused device id also sends 140.
			String imeiString = ((TelephonyManager) this.activity
					.getSystemService("phone")).getDeviceId();
			JSONObject sendJson = new JSONObject();
			sendJson.put("activityId",
					this.activity.getIntent().getStringExtra("actId"));

			JSONObject otherMessage = new JSONObject();
			// pageno comes from the activity's current pageIndex; pagenum is fixed at 20 and sent
			// as an integer.
			otherMessage.put("pageno", this.activity.pageIndex);
			otherMessage.put("pagenum", 20);
			this.activity.memberJson = new ServerRequester()
					.postRequest(this.activity,
							"/inter/activity/activity_searchActivityApplyers.action",
							imeiString, sendJson, otherMessage,
							"ACTIVITY0011",
							AppConfig.UserSession.getToken());
			// memberJson is not null-checked here; a null reply makes toString throw, and the
			// catch then sends 140.
			Log.i("JsonMemberListResult",
					this.activity.memberJson.toString());
			if (this.activity.memberJson.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000")) {
				this.activity
				.sendMessageWhat(139);
			} else {
				this.activity.sendMessageWhat(140);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.sendMessageWhat(140);
		}
	}
}
