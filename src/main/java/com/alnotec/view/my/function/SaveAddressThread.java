/*
 * Saves the area picked on the position screen as the member's address, on a background thread.
 * The reply goes into activity.operationResult. It posts 143 when rspCode is "0000" and 144 for
 * any other code, a missing header or an exception.
 */
package com.alnotec.view.my.function;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

class SaveAddressThread extends Thread {
	final MyPostionActivity activity;
	SaveAddressThread(MyPostionActivity activity) {
		this.activity=activity;
	}
	@Override
	public void run() {
		super.run();
		try {
			ServerRequester requestHelper = new ServerRequester();
			JSONObject packageData = new JSONObject();
			packageData.put("memberId", AppConfig.UserSession.getMemberId());
			// With an empty selectedId nothing is sent and no message is posted, so the activity
			// gets no callback at all.
			if (ValidateUtils.areAllNotEmpty(activity.selectedId)) {
				packageData.put("areaCode", activity.selectedId);
				JSONObject headerData = new JSONObject();
				activity.operationResult = requestHelper.postRequest(activity,
						"/inter/member_saveAddress.action",
						AppConfig.serverUrl, packageData, headerData,
						"SYSAREA0003",
						AppConfig.UserSession.getToken());
				JSONObject responseHeader = activity.operationResult
						.getJSONObject("rspHeader");

				if (responseHeader == null) {
					activity.postMessage(144);
				} else if (responseHeader.getString("rspCode").equals("0000")) {
					activity.postMessage(143);
				} else {
					activity.postMessage(144);
				}
			}
		} catch (Exception ex) {
			// Every failure maps to 144, including a failure while building the request JSON.
			activity.postMessage(144);
			ex.printStackTrace();
		}
	}
}
