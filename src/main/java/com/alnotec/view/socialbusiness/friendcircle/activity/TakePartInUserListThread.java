/*
 * Requests one page of 10 applicants for the activity's activityId on behalf of the logged-in
 * member, using the activity's shared dataHelper. The reply is stored in resultJson. The thread
 * sends 17 when the header code is "0000", and 18 for any other code, a null reply or any
 * exception.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * 参与成员列表请求数据线程
 */
class TakePartInUserListThread extends Thread {
	final TakePartInUserListActivity activity;

	TakePartInUserListThread(TakePartInUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject sendJson = new JSONObject();
			sendJson.put("memberId", AppConfig.UserSession.getMemberId());
			sendJson.put("activityId", this.activity.activityId);

			JSONObject otherJson = new JSONObject();
			otherJson.put("pageno", this.activity.pageIndex);
			// Page size is sent as the string "10", and pageno is read from the activity's
			// pageIndex without advancing it.
			otherJson.put("pagenum", "10");

			this.activity.resultJson = this.activity.dataHelper
					.postRequest(this.activity,
							"/inter/activity/activity_searchApplyers.action",
							AppConfig.serverUrl, sendJson, otherJson, "ACTIVITY0009",
							AppConfig.UserSession.getToken());
			// The null reply is handled separately so the header lookup below only runs on a real
			// response.
			if (this.activity.resultJson != null) {
				if (this.activity.resultJson.getJSONObject("rspHeader")
						.getString("rspCode").equals("0000"))
					this.activity.sendMessageWhat(17);
				else
					this.activity.sendMessageWhat(18);
			} else {
				this.activity.sendMessageWhat(18);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.sendMessageWhat(18);
		}
	}
}
