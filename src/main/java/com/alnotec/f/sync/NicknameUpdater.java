package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.alnotec.util.ServerRequester;

/**
 * Runs a NicknameUpdateTask for each updateNickname call and relays its 130 or 131 result to the
 * handler given in that call, with the reply as msg.obj.
 */
public class NicknameUpdater {
	// 修改昵称的handler
	private Handler handler;

	ServerRequester api;

	public NicknameUpdater() {
		super();
		api = new ServerRequester();
	}

	protected void sendResult(int id, JSONObject result) {
		Message msg = new Message();
		msg.what = id;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public void updateNickname(Activity ac, Handler comHanler, String nickName,
			String icodeValue, String level) {
		handler = comHanler;
		NicknameUpdateTask task = new NicknameUpdateTask(this, nickName,
				icodeValue, level, ac);
		task.start();
	}
}
