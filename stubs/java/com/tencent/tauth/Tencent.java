// Stand-in for the Tencent QQ open SDK: QQ is not installed here, so a sign-in ends as cancelled
// (answered on the main thread), as when the user goes back from QQ, unless a test sets the openid
// that QQ answers (answerOpenId).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken token;

	/** The openid that QQ answers a sign-in with; null (QQ not installed) answers cancelled. Tests set it. */
	public static String answerOpenId;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public QQToken getQQToken() {
		return token;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (answerOpenId == null) {
					listener.onCancel();
					return;
				}
				listener.onComplete(new org.json.JSONObject(java.util.Collections.singletonMap("openid", answerOpenId)));
			}
		});
		return 0;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
