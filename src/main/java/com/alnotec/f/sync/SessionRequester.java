/*
 * Starts follow-member worker threads. helper is static, so every instance shares one
 * ServerRequester. Each start method swaps in the caller's Handler before starting its worker.
 * sendResult sends only a code in what, with no payload.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

/**
 * 异步请求分发器，通过 Handler 回传结果
 */
public class SessionRequester {
	static ServerRequester helper = new ServerRequester();
	private Handler handler = new Handler();

	protected void sendResult(int action) {
		Message msg = new Message();
		msg.what = action;
		handler.sendMessage(msg);
	}

	public void startWorkerOne(Activity activity, Handler handler, String memberId, Boolean isFollowed) {
		this.handler = handler;
		FollowMemberTask worker = new FollowMemberTask(this, memberId, isFollowed, activity);
		worker.start();
	}

	public void startWorkerTwo(Activity activity, Handler handler, String memberId, Boolean isFollowed) {
		this.handler = handler;
		FollowMemberLegacyTask worker = new FollowMemberLegacyTask(this, memberId, isFollowed, activity);
		worker.start();
	}
}
