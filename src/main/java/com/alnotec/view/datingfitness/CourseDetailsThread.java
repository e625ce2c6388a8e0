/*
 * Background thread that loads course details for the activity's coach. It stores the reply in
 * courseResult and reports 82 or 83 through sendResult.
 */
package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class CourseDetailsThread extends Thread {
	final CourseTableActivity owner;

	CourseDetailsThread(CourseTableActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			params.put("memberId", owner.coachId);
			JSONObject headers = new JSONObject();
			// The coach id is sent under the key memberId, so the coach is looked up the way a
			// member would be.
			owner.courseResult = new ServerRequester().postRequest(owner,
					"/inter/member_getMember_courseDetails.action", AppConfig.serverUrl,
					params, headers, "TWITTER0005", AppConfig.UserSession.getToken());
			Log.i("userSceduleJsonResult", owner.courseResult.toString());
			if (owner.courseResult.getJSONObject("rspHeader")
					.getString("rspCode")
					.equals("0000")) {
				// The rspTime is stored before result 82 is sent, so the handler can already read
				// it when it gets the message.
				owner.rspTime = owner.courseResult.getJSONObject("rspHeader")
						.getString("rspTime");
				owner.sendResult(82);
			} else {
				owner.sendResult(83);
			}

		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(83);
		}
	}

}
