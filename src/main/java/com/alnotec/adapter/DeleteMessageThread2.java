/*
 * Deletes one message for MessageListAdapter on a background thread. It keeps the raw reply in the
 * adapter's deleteResult and reports to the adapter's handler with code 10 when rspCode is "0000"
 * and code 11 otherwise.
 */
package com.alnotec.adapter;

import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class DeleteMessageThread2 extends Thread {

	final MessageListAdapter adapter;

	private final String msgId;

	private final String type;


	DeleteMessageThread2(MessageListAdapter messageListAdapter, String msgId, String type) {
		this.adapter = messageListAdapter;
		this.msgId = msgId;
		this.type = type;
	}

	public void run() {
		super.run();
		try {
			JSONObject body = new JSONObject();
			body.put("memberId", AppConfig.UserSession.getMemberId());
			body.put("msgid", this.msgId);
			body.put("type", this.type);
			Log.i("chuancancancancan", "msgid=" + this.msgId + "||||type=" + this.type);
			JSONObject body2 = new JSONObject();
			// The request runs on this worker thread. The reply is stored on the adapter so that
			// DeleteHandler can read it when it handles code 11.
			this.adapter.deleteResult = this.adapter.network.postRequest(this.adapter.activity,
					"/inter/message_deleteSysMsg.action", AppConfig.serverUrl, body, body2, "MESSAGE0006",
					AppConfig.UserSession.getToken());
			Log.i("shanchu", this.adapter.deleteResult.toString());
			JSONObject rspHeader = this.adapter.deleteResult.getJSONObject("rspHeader");
			if (rspHeader == null) {
				this.adapter.sendResult(11);
			} else if (rspHeader.getString("rspCode").equals("0000")) {
				this.adapter.sendResult(10);
			} else {
				this.adapter.sendResult(11);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.adapter.sendResult(11);
		}
	}
}
