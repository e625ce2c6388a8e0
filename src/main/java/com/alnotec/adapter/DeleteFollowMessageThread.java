/*
 * Deletes one follow-list message on the server away from the UI thread and reports the outcome
 * through the adapter's postResult. The thread builds a request from the current member, the
 * message id and the type, and stores the reply in the adapter's shared response field. It then
 * posts 10 when the header's rspCode is "0000" and 11 in every other case.
 */
package com.alnotec.adapter;

import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class DeleteFollowMessageThread extends Thread {
	final FollowMessageAdapter adapter;
	private final String msgId;
	private final String msgType;

	DeleteFollowMessageThread(FollowMessageAdapter messageadapter,
			String msgId, String msgType) {
		super();
		adapter = messageadapter;
		this.msgId = msgId;
		this.msgType = msgType;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject reqBody = new JSONObject();
			reqBody.put("memberId", AppConfig.UserSession.getMemberId());
			reqBody.put("msgid", msgId);
			reqBody.put("type", msgType);

			Log.i("chuancancancancan", "msgid=" + msgId + "||||" + "type="
					+ msgType);

			JSONObject rspBody = new JSONObject();
			// The reply goes into adapter.response before any result is posted, because the
			// adapter's handler reads that field when it shows a failure.
			adapter.response = adapter.requester.postRequest(adapter.activity,
					"/inter/message_deleteSysMsg.action", AppConfig.serverUrl,
					reqBody, rspBody, "MESSAGE0006",
					AppConfig.UserSession.getToken());
			Log.i("shanchu", adapter.response.toString());
			// getJSONObject throws when rspHeader is absent, and a null reply makes toString throw
			// just above, so both cases reach the catch block and post 11.
			JSONObject rspHeader = adapter.response.getJSONObject("rspHeader");
			if (rspHeader == null) {
				adapter.postResult(11);
			} else if (rspHeader.getString("rspCode").equals("0000")) {

				adapter.postResult(10);
			} else {

				adapter.postResult(11);

			}
		} catch (Exception e) {
			e.printStackTrace();
			adapter.postResult(11);
		}
	}
}
