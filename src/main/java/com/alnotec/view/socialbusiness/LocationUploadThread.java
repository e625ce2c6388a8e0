/*
 * Background thread that reports the user's current coordinates to the server with one HTTP GET
 * and only logs the outcome. The host, port and path prefix come from activity.result. The member
 * id and latitude/longitude are read from AppConfig when the thread runs. Nothing is sent back to
 * the activity, so a failed upload only shows in the log.
 */
package com.alnotec.view.socialbusiness;

import android.util.Log;

import com.alnotec.util.AppConfig;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 上传地理位置的线程
 */
class LocationUploadThread extends Thread {
	final AddFriendActivity activity;

	LocationUploadThread(AddFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			  
			// 准备请求的URL
			String url = "http://" + activity.result.getIp(activity) + ":"
					+ activity.result.getWebPort(activity)
					+ activity.result.getType(activity)
					+ "/lbs/geo_uploadGeoMsg.action?" + "memberId="
					+ AppConfig.UserSession.getMemberId() + "&lat="
					+ AppConfig.latitude + "&lon=" + AppConfig.longitude;
			// 初始化服务器请求
			HttpGet request = new HttpGet(url);

			HttpResponse httpResponse;
			try {
				// The request blocks this thread, so the thread must be started with start()
				// rather than having run() called on the UI thread.
				httpResponse = new DefaultHttpClient().execute(request);
				// 相应运行结果
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 发送成功
					Log.i("diliweizhi",
							"diliweizhi成功"
									+ EntityUtils.toString(httpResponse
											.getEntity()));

				} else {
					// 发送失败
					Log.i("diliweizhi",
							"diliweizhi"
									+ httpResponse.getStatusLine().toString());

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
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
