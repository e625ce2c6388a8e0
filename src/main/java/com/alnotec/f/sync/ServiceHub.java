/*
 * Starts like-related worker threads that share one ServerRequester. The constructor's Handler is
 * bound to the Looper of the constructing thread. Each start method replaces handler with the
 * caller's before starting its worker, so sendResult posts to whichever handler was set last.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * 服务请求分发器，负责转发各类异步请求
 */
public class ServiceHub {

	public ServiceHub() {
		sharedHelper = new ServerRequester();
		handler = new Handler();
	}

	public ServerRequester sharedHelper;
	public Handler handler;

	protected void sendResult(int action, JSONObject result) {
		Message msg = new Message();
		msg.what = action;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public void startWorkerOne(Activity activity, String url,
			String twitterId, Handler handler) {
		this.handler = handler;
		LikeTwitterTask worker = new LikeTwitterTask(this, url, twitterId,
				activity);
		worker.start();
	}

	public void startWorkerTwo(Activity activity, String url,
			String twitterId, Handler handler) {
		this.handler = handler;
		LikeTwitterTaskAlt worker = new LikeTwitterTaskAlt(
				this, url, twitterId, activity);
		worker.start();
	}
}
