/*
 * Sends one JSON request to the app server over HTTP and parses the reply. postRequest reads the
 * host, port and path prefix from ServerInfo and wraps the payload in a data/pager/reqHeader
 * envelope. It posts the envelope through HttpClient2 and returns the parsed object, or null if
 * any step fails.
 */
package com.alnotec.util;

import android.app.Activity;
import android.util.Log;

import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ServerRequester {
	private ServerInfo serverConfig = new ServerInfo();
	private HttpClient2 httpClient = new HttpClient2();

	public  JSONObject postRequest(Activity activity, String path, String imei, JSONObject data, JSONObject page_info, String req_type, String tokenId)
	{
		JSONObject response = null;
		try {

			String ip = serverConfig.getIp(activity);
			String webPort = serverConfig.getWebPort(activity);
			String type = serverConfig.getType(activity);
			
		
			// The parts are joined with no separators other than ":", so for port "8080", type
			// "/app" and path "/inter/x.action" the tail is ":8080/app/inter/x.action".
			URL url = new URL("http://"  + ip + ":" + webPort + type + path);
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("reqCode", req_type); //请求码
			if(tokenId != null){
				jsonRequest.put("tokenId", tokenId);
			}else{
				jsonRequest.put("tokenId", "");
			}
			jsonRequest.put("platType", "1"); //手机类型 1为android
			jsonRequest.put("imei", imei); //手机唯一编号
			jsonObject.put("data", data); //有效数据信息
			// An empty JSONObject prints as "{}", so passing one leaves pager out of the request;
			// a null page_info throws here, and the method then returns null.
			if (!page_info.toString().trim().equals("{}"))
			{
				jsonObject.put("pager", page_info); //分页信息
			}
			jsonObject.put("reqHeader", jsonRequest); //请求代码 请求手机类型 手机唯一编号
			
			
			String sssSend = jsonObject.toString();
			Log.i("传前", "传前" + sssSend.toString());
			String result = httpClient.post(url, sssSend );
			Log.i("传后", "传后" + result);
			JSONTokener jsonParser = new JSONTokener(result);
			response = (JSONObject) jsonParser.nextValue();
		
		
			 } catch (Exception e) { 
				 e.printStackTrace();
		}
		return response;
	}
}
