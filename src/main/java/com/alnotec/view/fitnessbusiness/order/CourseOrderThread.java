/*
 * Runs a course booking request off the UI thread and reports the outcome to the activity through
 * its handler. It builds a body from the session member id and the activity's tableTimeId, then
 * posts it with the device id and the session token. The reply is stored in courseJson, and the
 * thread sends message 14 when the reply header code equals "0000", otherwise 15.
 */
package com.alnotec.view.fitnessbusiness.order;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class CourseOrderThread extends Thread
{
	final OderCourseAndVenueActivity activity;

	CourseOrderThread(OderCourseAndVenueActivity activity)
	{
		super();
		this.activity = activity;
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
			reqBody.put("memberId", AppConfig.UserSession.getMemberId());
			reqBody.put("tableTimeId", activity.tableTimeId);
			JSONObject rspHeader = new JSONObject();
			activity.courseJson = activity.orderHelper.postRequest(activity, "/inter/course_appointMentCourse.action", rsk, reqBody, rspHeader, "GYMNASIUM0003", AppConfig.UserSession.getToken());
			Log.i("JsonOrderCourseResult", activity.courseJson.toString());
			if(activity.courseJson.getJSONObject("rspHeader").getString("rspCode").equals("0000"))
				activity.sendHandlerMessage(14);
			else
				activity.sendHandlerMessage(15);
		}
		catch(Exception e)
		{
			// Any exception, including a reply without rspHeader, still ends as message 15, so the
			// activity gets a result.
			e.printStackTrace();
			activity.sendHandlerMessage(15);
		}
	}
}
