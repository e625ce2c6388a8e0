/*
 * Sends the reply chosen in FollowMessageAdapter.FollowClickListener to the operateExchange action
 * on a background thread. It hands the adapter 135 when rspCode is "0000", and 136 on any other
 * code or on an exception.
 */
package com.alnotec.adapter;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class ExchangeReplyThread extends Thread {

	final FollowMessageAdapter.FollowClickListener request;

	ExchangeReplyThread(FollowMessageAdapter.FollowClickListener request2) {
		this.request = request2;
	}

	public void run() {
		super.run();
		try {
			JSONObject body = new JSONObject();
			body.put("memberId", AppConfig.UserSession.getMemberId());
			// The listener's userId, itemId and actionType become the request fields busid, msgid
			// and agree.
			body.put("busid", this.request.userId);
			body.put("msgid", this.request.itemId);
			body.put("agree", this.request.actionType);
			JSONObject body2 = new JSONObject();
			JSONObject rspHeader = this.request.adapter.requester.postRequest(this.request.adapter.activity, "/inter/message_operateExchange.action", AppConfig.serverUrl,
					body, body2, "MESSAGE0006", AppConfig.UserSession.getToken()).getJSONObject("rspHeader");
			if (rspHeader == null) {
				this.request.adapter.postResult(136);
			} else if (rspHeader.getString("rspCode").equals("0000")) {
				this.request.adapter.postResult(135);
			} else {
				this.request.adapter.postResult(136);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.request.adapter.postResult(136);
		}
	}
}
