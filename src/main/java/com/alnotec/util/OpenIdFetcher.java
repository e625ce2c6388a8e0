/*
 * Fetches a URL with HTTP GET and returns the openid field of its JSON reply. A non-200 status, a
 * network failure or a parse failure returns the string "error".
 */
package com.alnotec.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OpenIdFetcher {

	public static String fetchOpenId(String requestURL) {
		
		String result = "error";
		 HttpRequestBase httpRequest = new HttpGet(requestURL);
		HttpClient httpClient = new DefaultHttpClient();
		try
		{
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		 if(httpResponse.getStatusLine().getStatusCode() == 200)
	        {
	            String strResult = EntityUtils.toString(httpResponse.getEntity());
	            JSONObject jsonObject = new JSONObject(strResult);
	            // getString throws when the key is missing, and the catch turns that into "error".
	            result = jsonObject.getString("openid");
	            if(result==null)
	            	result = "error";
	        }		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Shutting down the manager releases the connections of this one-time client.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
