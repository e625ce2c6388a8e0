/*
 * Runs the member audit request off the main thread for ActivityMemberManagementActivity. It reads
 * the activity's selectedIds and auditStatus when run begins and posts them to the audit endpoint.
 * The reply is stored in the activity's actionJson. The outcome goes back through sendMessageWhat:
 * 141 when the response header code is "0000", and 142 for a null reply, any other code or any
 * exception.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 参与成员审核线程
 */
class MemberAuditThread extends Thread {
	final ActivityMemberManagementActivity activity;

	MemberAuditThread(ActivityMemberManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			// The device id lookup sits inside the try, so a refused or failing lookup also ends
			// in message 142 rather than killing the thread.
			String imeiString = ((TelephonyManager) this.activity
					.getSystemService("phone")).getDeviceId();
			JSONObject sendJson = new JSONObject();
			sendJson.put("ids", this.activity.selectedIds);
			sendJson.put("status", this.activity.auditStatus);
			JSONObject otherMessage = new JSONObject();
			this.activity.actionJson = new ServerRequester()
					.postRequest(this.activity,
							"/inter/activity/activity_auditApplyers.action",
							imeiString, sendJson, otherMessage,
							"ACTIVITY0012",
							AppConfig.UserSession.getToken());
			// A null reply is checked first because reading rspHeader from it would throw; either
			// way the result is 142.
			if (this.activity.actionJson == null)
				this.activity.sendMessageWhat(142);
			else if (this.activity.actionJson.getJSONObject("rspHeader")
					.getString("rspCode").equals("0000"))
				this.activity.sendMessageWhat(141);
			else
				this.activity.sendMessageWhat(142);
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.sendMessageWhat(142);
		}
	}
}
