/*
 * Fetches one page of a gymnasium's remarks on a background thread and reports the outcome to
 * AllCommnetsActivity. It posts the activity's courseId as gymnasiumId, the current page and a
 * page size of 10, and stores the reply in activity.response before signalling. It sends 41 when
 * rspHeader.rspCode is "0000" and 42 otherwise.
 */
package com.alnotec.view.fitnessbusiness;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class GymnasiumRemarkThread extends Thread 
{
	final AllCommnetsActivity activity;
	
	GymnasiumRemarkThread(AllCommnetsActivity activity)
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
			requestInfo.put("gymnasiumId", activity.courseId);
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageno", "" + activity.page); // 当前页面数
			pageInfo.put("pagenum", "10"); // 每页数据条数为10
			
			activity.response = activity.httpClient.postRequest(activity,
					"/inter/remark/gymnasiumRemark_queryGymnasiumRemark.action",
					imeiCode, 
					requestInfo, 
					pageInfo, 
					"GYMNASIUM0005",
					AppConfig.UserSession.getToken());

			// A missing rspHeader or rspCode key, or a null response, throws and is caught below,
			// so those cases also end in message 42.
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
