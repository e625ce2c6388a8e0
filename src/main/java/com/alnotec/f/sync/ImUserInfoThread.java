/*
 * Fetches IM user info for a member with a plain HTTP GET on a worker thread. The host, port and
 * path prefix come from ServerInfo. On status 200 the body is posted to the handler as a String
 * with what 169. Any other status or failure is only logged, so the handler gets no message in
 * those cases.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alnotec.util.ServerInfo;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 即时消息用户信息请求线程
 */
class ImUserInfoThread extends Thread {
	private final Activity activity;
	private final String memberId;
	private final Handler handler;
	final ImUserInfoRequester owner;

	ImUserInfoThread(ImUserInfoRequester owner, Activity activity, String memberId, Handler handler) {
		this.owner = owner;
		this.activity = activity;
		this.memberId = memberId;
		this.handler = handler;
	}

	/**
	 * Unlike the JSON requesters, obj here is the response body as a String.
	 */
	protected void sendStringResult(int action, String result) {
		Message msg = new Message();
		msg.what = action;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		super.run();
		try {

			String address = "http://" + new ServerInfo().getIp(activity.getApplicationContext())
					+ ":" + new ServerInfo().getWebPort(activity) + new ServerInfo().getType(activity)
					+ "/instant/messaging/im_getUserInfo.action"
					+ "?memberId=" + this.memberId;
			HttpGet request = new HttpGet(address);
			// A fresh client is made per call, and the finally block shuts down its connection
			// manager whatever the outcome.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse httpResponse = httpClient.execute(request);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					Log.i("strResult", strResult);
					sendStringResult(169, strResult); //发送服务器返回的用户信息
				} else {
					Log.i("diliweizhi", "diliweizhi" + httpResponse.getStatusLine().toString());
				}
			} catch (ClientProtocolException e) {
				Log.i("diliweizhi", "diliweizhi" + e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				Log.i("diliweizhi", "diliweizhi" + e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				Log.i("diliweizhi", "diliweizhi" + e.toString());
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
