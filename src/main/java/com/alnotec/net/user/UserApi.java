package com.alnotec.net.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Phone verification of the binding screen. The answer is posted to the callback handler with the
 * response (or null) as obj: sending the code gives 17 on rspCode "0000", else 18; checking the code
 * gives 8 on "0000", else 9 (the same codes as the quick-login screen).
 */
public class UserApi {

	private ServerRequester client = new ServerRequester();

	public void sendVerificationCode(Activity activity, Handler callback, String phone) {
		request(activity, callback, "/inter/member_getValidCodeWhenQuickLogin.action", "MEMBER0008", phone, null, 17, 18);
	}

	public void checkVerificationCode(Activity activity, Handler callback, String phone, String code) {
		request(activity, callback, "/inter/member_quickLogin.action", "MEMBER0009", phone, code, 8, 9);
	}

	private void request(final Activity activity, final Handler callback, final String path, final String reqCode,
			final String phone, final String code, final int success, final int failure) {
		new Thread() {
			@Override
			public void run() {
				JSONObject result = null;
				int what = failure;
				try {
					JSONObject data = new JSONObject();
					data.put("telephone", phone);
					if (code != null) {
						data.put("validCode", code);
						data.put("channel", AppConfig.CHANNEL);
					}
					result = client.postRequest(activity, path, ScreenUtil.getDeviceId(activity), data, new JSONObject(),
							reqCode, AppConfig.UserSession.getToken());
					if (result != null && result.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
						what = success;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = what;
				msg.obj = result;
				callback.sendMessage(msg);
			}
		}.start();
	}
}
