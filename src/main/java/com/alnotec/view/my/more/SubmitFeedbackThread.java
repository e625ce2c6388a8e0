/*
 * Posts the feedback text to the server on a worker thread and reports back to FeedbackActivity
 * through its handler. The reply is stored in the activity's response field before rspCode is
 * read, so the handler's MESSAGE_ERROR case can show rspDesc from it. "0000" sends
 * MESSAGE_SUCCESS; any other code or any thrown exception sends MESSAGE_ERROR.
 */
package com.alnotec.view.my.more;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class SubmitFeedbackThread extends Thread {
	final FeedbackActivity t;
	private final String content;

	SubmitFeedbackThread(FeedbackActivity context, String content) {
		this.t = context;
		this.content = content;
	}

	@Override
	public void run() {
		super.run();
		try {
			TelephonyManager telephonyService = (TelephonyManager) t
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Inside the try, so a refused device id also ends in MESSAGE_ERROR.
			String imieid = telephonyService.getDeviceId();
			String url = "/inter/appFeedBack_insertAppFeedBack.action";
			JSONObject requestBody = new JSONObject();
			requestBody.put("appFeedBackContent", content);
			JSONObject requestParams = new JSONObject();
			// The request carries the device id, a body holding only appFeedBackContent, empty
			// params, a service code and the session token.
			t.response = t.apiClient.postRequest(t, url, imieid,
					requestBody, requestParams, "APPFEEDBACK0001",
					AppConfig.UserSession.getToken());
			String resultCode = t.response.getJSONObject("rspHeader")
					.getString("rspCode");
			if (resultCode.equals("0000")) {
				t.sendHandlerMessage(FeedbackActivity.FeedbackHandler.MESSAGE_SUCCESS);
			} else {
				t.sendHandlerMessage(FeedbackActivity.FeedbackHandler.MESSAGE_ERROR);
			}

		} catch (Exception e) {
			e.printStackTrace();
			t.sendHandlerMessage(FeedbackActivity.FeedbackHandler.MESSAGE_ERROR);
		}
	}
}
