/*
 * Starts an ImUserInfoThread that fetches a member's IM user info and posts the raw response
 * string to the given handler.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;

public class ImUserInfoRequester {

	public void startImUserInfoFetch(Handler handler, Activity activity, String memberId) {
		ImUserInfoThread worker = new ImUserInfoThread(this, activity, memberId, handler);
		worker.start();
	}
}
