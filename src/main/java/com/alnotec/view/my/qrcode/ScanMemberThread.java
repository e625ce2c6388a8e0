/*
 * Background thread that sends the first 32 characters of a scanned code as merchantId, together
 * with the session's member id and token, to the merchant scan-member endpoint. It stores the
 * client and the reply on fields of the given CodeVerificationActivity. It then reports through
 * sendHandlerMessage: MESSAGE_SUCCESS for rspCode "0000", and MESSAGE_ERROR for any other code, a
 * missing header or any exception.
 */
package com.alnotec.view.my.qrcode;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class ScanMemberThread extends Thread
{
    final CodeVerificationActivity activity;
    private final String scanCode;

    ScanMemberThread(CodeVerificationActivity activity, String scanCode)
    {
        super();
        this.activity = activity;
        this.scanCode =scanCode;
    }

    @Override
    public void run()
    {
        super.run();
        try
        {
        	// A new client is created on every run and stored in the activity's apiClient field
        	// rather than in a local variable.
        	activity.apiClient = new ServerRequester(); 
        	
        	JSONObject requestData = new JSONObject();
            // Only the first 32 characters are sent as merchantId. A shorter code makes substring
            // throw, which the catch turns into MESSAGE_ERROR.
            requestData.put("merchantId", this.scanCode.substring(0, 32));
            requestData.put("memberId", AppConfig.UserSession.getMemberId());
            JSONObject requestHeader = new JSONObject();
            activity.scanResponse = activity.apiClient.postRequest(activity, "/inter/merchant_scanMember.action", AppConfig.serverUrl, requestData, requestHeader, "MERCHANT0002", AppConfig.UserSession.getToken());
            // In Android's org.json, getJSONObject throws instead of returning null when rspHeader
            // is missing, so that case also ends in the catch with MESSAGE_ERROR.
            JSONObject responseHeader = activity.scanResponse.getJSONObject("rspHeader");
	    	if(responseHeader == null)
	    	{
	    		activity.sendHandlerMessage(CodeVerificationActivity.CodeVerificationHandler.MESSAGE_ERROR);
	    		return;
	    	}
	    	String serviceCode =  responseHeader.getString("rspCode"); 
	    	if(serviceCode.equals("0000"))
	    	{
	    		activity.sendHandlerMessage(CodeVerificationActivity.CodeVerificationHandler.MESSAGE_SUCCESS);
	    	}
	    	else
	    	{
	    		activity.sendHandlerMessage(CodeVerificationActivity.CodeVerificationHandler.MESSAGE_ERROR);
	    	}
        }
        catch (Exception e) 
        {
        	activity.sendHandlerMessage(CodeVerificationActivity.CodeVerificationHandler.MESSAGE_ERROR);
        	e.printStackTrace();
		}
    }
}
