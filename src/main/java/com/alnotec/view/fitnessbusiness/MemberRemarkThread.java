/*
 * Fetches one page of a member's remarks on a background thread, using the activity's courseId as
 * memberId. It keeps the same paging, storage and 41/42 signalling as the gymnasium remark
 * request, but calls a different action and service code. It also logs the raw reply.
 */
package com.alnotec.view.fitnessbusiness;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class MemberRemarkThread extends Thread 
{
	final AllCommnetsActivity activity;
	
	MemberRemarkThread(AllCommnetsActivity activity)
	{
		this.activity = activity;
	}	
	
	@Override
	public void run() 
	{
		super.run();

		try 
		{
			// 获取手机设备号
			final TelephonyManager tm =
					(TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			final String imeiCode = tm.getDeviceId();		

			JSONObject requestInfo = new JSONObject();
			requestInfo.put("memberId", activity.courseId);
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageno", "" + activity.page);
			pageInfo.put("pagenum", "10");
			
			activity.response = activity.httpClient.postRequest(activity,
					"/inter/member_queryMemberRemark.action", 
					imeiCode, 
					requestInfo, 
					pageInfo, 
					"MEMBER0033", 
					AppConfig.UserSession.getToken());

			// Logging runs before the code check, so failed replies are logged too. A null
			// response throws here and is reported as 42.
			Log.i("JsonVenueResult", activity.response.toString());
			
			if (activity.response.getJSONObject("rspHeader").getString("rspCode")
					.equals("0000")) 
			{
				activity.sendMessage(41);
			} 
			else 
			{
				activity.sendMessage(42);
			}

		}
		catch (Exception e) 
		{
			e.printStackTrace();
			activity.sendMessage(42);
		}
	}
}
