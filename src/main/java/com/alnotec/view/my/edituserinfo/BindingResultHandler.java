/*
 * Runs on the thread it was created on and turns the codes from the binding screen's worker
 * threads into UI changes. It reads the replies those threads left in responseJson and bindJson.
 */
package com.alnotec.view.my.edituserinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.UserPrefs;

/**
 * 17/18 from SendCodeThread (code sent: the countdown starts), 10/11 from BindPhoneThread (bound:
 * the number is saved and the screen closes).
 */
@SuppressLint("HandlerLeak")
class BindingResultHandler extends Handler {
	final BindingPhoneActivity activity;

	BindingResultHandler(BindingPhoneActivity bindingPhoneActivity) {
		super();
		this.activity = bindingPhoneActivity;
	}

	/** 消息处理 */
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 17:
				// Each successful code request makes a new timer of 60 000 ms ticking every 1000
				// ms, so the button counts down in whole seconds and is re-enabled in onFinish.
				activity.timer = new BindingCountDownTimer(activity, 60 * 1000, 1000);
				activity.timer.start();
				break;
			case 18:
				if (activity.responseJson != null) {
					ResultCodeHandler.showResultMessage(activity.responseJson, activity);
				} else {
					Toast.makeText(activity, "获取验证码失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 10:
				// The new number is saved to preferences and to the session, and the shared
				// phoneBound flag is set to 1, before the screen closes.
				new UserPrefs().saveTelephone(activity, activity.selectedPhone);
				AppConfig.UserSession.setProductDesc(activity.selectedPhone);
				AppConfig.phoneBound = 1;
				Toast.makeText(activity, "手机号绑定成功！", Toast.LENGTH_LONG).show();
				activity.finish();
				break;
			case 11:
				if (activity.bindJson != null) {
					ResultCodeHandler.showResultMessage(activity.bindJson, activity);
				} else {
					Toast.makeText(activity, "手机号绑定失败", Toast.LENGTH_LONG).show();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The dialog is dismissed for every code, even 17 and ones not listed, so
			// progressDialog must already be set before any message arrives here.
			activity.progressDialog.dismiss();
		}
	}
}
