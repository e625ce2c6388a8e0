/*
 * Background thread that posts a reservation id with the session token to the merchant sign-in
 * endpoint when signType is "1", or to the sign-out endpoint when it is "2". It saves the reply in
 * the activity's operateResponse. It reports MESSAGE_SUCCESS_OPERATE for rspCode "0000", and
 * MESSAGE_ERROR_OPERATE for any other code, a missing header or an exception.
 */
package com.alnotec.view.my.qrcode;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class SignInOutThread extends Thread
{
	final CodeVerificationActivity activity;
	private final String reserveId;
	private final String signType;

	SignInOutThread(CodeVerificationActivity activity, String reserveId, String signType)
	{
		super();
		this.activity = activity;
		this.reserveId = reserveId;
		this.signType = signType;
	}

	@Override
	public void run()
	{
		super.run();
		try
		{
			// The client goes into the activity's apiClient field, the same field ScanMemberThread
			// assigns, so both threads write one slot on the activity.
			activity.apiClient = new ServerRequester(); 

			//需要传送的参数
			JSONObject requestData = new JSONObject();
			requestData.put("reserveId", reserveId);
			JSONObject requestHeader = new JSONObject();
			//要调用的方法和方法编号
			if(signType.equals("1"))
			{
				activity.operateResponse = activity.apiClient.postRequest(activity, "/inter/merchant_signIn.action", AppConfig.serverUrl, 
						requestData, requestHeader, "MERCHANT0003", AppConfig.UserSession.getToken());
			}
			else if(signType.equals("2"))
			{
				activity.operateResponse = activity.apiClient.postRequest(activity, "/inter/merchant_signOut.action", AppConfig.serverUrl, 
						requestData, requestHeader, "MERCHANT0004", AppConfig.UserSession.getToken());	
			}
			//返回的消息头
			JSONObject responseHeader = activity.operateResponse.getJSONObject("rspHeader");
			// For a signType other than "1" or "2" no request is sent, so this reads whatever
			// operateResponse held before. If that is null, the throw ends in the catch with MESSAGE_ERROR_OPERATE.
			if(responseHeader == null)
			{
				activity.sendHandlerMessage(CodeVerificationActivity.CodeVerificationHandler.MESSAGE_ERROR_OPERATE);
				return;
			}
			// getString throws if rspCode is absent, and the catch reports that as
			// MESSAGE_ERROR_OPERATE.
			String serviceCode =  responseHeader.getString("rspCode");
			//服务码：0000代表方法成功执行
			if(serviceCode.equals("0000"))
			{
				activity.sendHandlerMessage(CodeVerificationActivity.CodeVerificationHandler.MESSAGE_SUCCESS_OPERATE);
			}
			else
			{
				activity.sendHandlerMessage(CodeVerificationActivity.CodeVerificationHandler.MESSAGE_ERROR_OPERATE);
			}
		}
		catch (Exception e) 
		{
			activity.sendHandlerMessage(CodeVerificationActivity.CodeVerificationHandler.MESSAGE_ERROR_OPERATE);
			e.printStackTrace();
		}
	}
}
