/*
 * Sends a venue booking request on a background thread and reports the outcome to the activity
 * through handler messages: 14 for a "0000" reply code and 15 otherwise. The date and end time
 * come from the constructor, while the venue id and start time are read from the activity when the
 * thread runs.
 */
package com.alnotec.view.fitnessbusiness.order;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.model.ProductDetail;
import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class VenueAppointmentThread extends Thread
{
	final OderCourseAndVenueActivity activity;
	private final String date;
	private final String endTime;

	VenueAppointmentThread(OderCourseAndVenueActivity activity, String date, String endTime)
	{
		super();
		this.activity = activity;
		this.date = date;
		this.endTime = endTime;
	}

	@Override
	public void run()
	{
		super.run();
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String rsk = telephonyManager.getDeviceId();
			JSONObject reqBody = new JSONObject();
			ProductDetail detail = AppConfig.UserSession;
			// Without a member id the body stays empty, and the request is still posted.
			if(detail.getMemberId() != null)
			{
				reqBody.put("memberId", detail.getMemberId());
				reqBody.put("ymId", activity.venueId);
				reqBody.put("date", date);
				reqBody.put("startTime", activity.startTimeView.getText());
				reqBody.put("endTime", endTime);
			}
			JSONObject rspHeader = new JSONObject();
			activity.venueJson = activity.orderHelper.postRequest(activity, "/inter/gymna_appointMentGym.action", rsk, reqBody, rspHeader, "APPOINTMENT0001", AppConfig.UserSession.getToken());
			Log.i("\u573A\u9986\u9884\u7EA6", activity.venueJson.toString());
			if(activity.venueJson.getJSONObject("rspHeader").getString("rspCode").equals("0000"))
				activity.sendHandlerMessage(14);
			else
				activity.sendHandlerMessage(15);
		}
		catch(Exception e)
		{
			// Exceptions, including a reply without rspHeader, also report message 15.
			e.printStackTrace();
			activity.sendHandlerMessage(15);
		}
	}
}
