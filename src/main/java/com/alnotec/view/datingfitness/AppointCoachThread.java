/*
 * Background thread that books a coach for the owning course-table activity. It reads the booking
 * fields from that activity, posts them to the appointment endpoint and stores the reply in the
 * activity's appointResult. It then reports back through sendResult: 92 on success, 93 on any
 * other outcome.
 */
package com.alnotec.view.datingfitness;

import android.util.Log;

import com.alnotec.model.Region;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class AppointCoachThread extends Thread {
	final CourseTableActivity owner;

	AppointCoachThread(CourseTableActivity tab) {
		owner = tab;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject params = new JSONObject();
			params.put("coachId", owner.coachId);
			params.put("memberId", AppConfig.UserSession.getMemberId());
			params.put("fitTimes", owner.fitTimes);
			params.put("startTimes", owner.startTimes);
			params.put("endTimes", owner.endTimes);
			params.put("telephone", owner.telephone);
			// Every place field comes from the first entry of owner.places, so the list must hold
			// at least one Region; an empty list throws and ends in result 93.
			params.put("address", ((Region) owner.places.get(0)).getStreetName());
			// The lon parameter is filled from the province code and lat from the province name,
			// each turned into a string.
			params.put("lon", ((Region) owner.places.get(0)).getProvinceCode() + "");
			params.put("lat", ((Region) owner.places.get(0)).getProvinceName() + "");
			params.put("cost", owner.cost + "");
			params.put("num", "1");
			// The total is hours times cost, so hourCount 2 and cost "150" give "300". A cost that
			// is not a plain integer throws NumberFormatException and reports 93.
			params.put("totalCost", owner.hourCount
					* Integer.parseInt(owner.cost) + "");
			JSONObject headers = new JSONObject();
			owner.appointResult = new ServerRequester()
					.postRequest(owner, "/inter/coach/appointFitness_appointmenCoach.action",
							AppConfig.serverUrl, params, headers, "COACH0007",
							AppConfig.UserSession.getToken());
			Log.i("JsonGerenYuejianResult",
					"JsonGerenYuejianResult" + owner.appointResult.toString());
			if (owner.appointResult != null) {
				// Only rspCode "0000" counts as success; any other code, or a reply without
				// rspHeader, gives 93.
				if (owner.appointResult.getJSONObject("rspHeader")
						.getString("rspCode")
						.equals("0000")) {
					owner.sendResult(92);
				} else {
					owner.sendResult(93);
				}
			} else {
				owner.sendResult(93);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(93);
		}
	}
}
