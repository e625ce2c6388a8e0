/*
 * Runs on a background thread, posts the charm-data request for the signed-in member, and stores
 * the JSON reply in the activity's charmData. It then reports to the activity's handler: 171 when
 * rspHeader.rspCode is "0000", and 172 on any other code or any exception.
 */
package com.alnotec.view.socialbusiness.glamour;

import android.os.Message;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class CharmDataThread extends Thread {

	final private MyGlamourValueActivity activity;

	CharmDataThread(MyGlamourValueActivity activity) {
		this.activity = activity;
	}

	protected void sendStatus(int status) {
		Message msg = new Message();
		msg.what = status;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void run() {
		super.run();
		try {

			JSONObject head = new JSONObject();
			head.put("memberId", AppConfig.UserSession.getMemberId());
			JSONObject body = new JSONObject();

			// charmData is set before sendStatus runs, so the handler reads this reply. If
			// postRequest throws, charmData keeps its earlier value, which is null on the first
			// load. A null reply makes the log line throw, which sends 172.
			activity.charmData = new ServerRequester().postRequest(activity,
					"/inter/charm/charmDefine_getCharmMainData.action",
					AppConfig.serverUrl, head, body, "CHARM0002",
					AppConfig.UserSession.getToken());
			
			Log.i("galValJsonResult", "galValJsonResult======" + activity.charmData.toString());
			String respCode = activity.charmData.getJSONObject("rspHeader")
					.getString("rspCode");
			if (respCode.equals("0000")) {
				sendStatus(171);
			} else {
				sendStatus(172);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendStatus(172);
		}
	}

}
