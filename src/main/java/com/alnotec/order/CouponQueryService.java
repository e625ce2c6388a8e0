/*
 * Starts a coupon query worker for one page and relays its result code and JSON reply to the
 * caller's Handler through sendResult.
 */
package com.alnotec.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class CouponQueryService {

	ServerRequester client = new ServerRequester();
	private Handler handler;

	protected void sendResult(int result, JSONObject jsonResult) {
		Message message = new Message();
		message.what = result;
		message.obj = jsonResult;
		handler.sendMessage(message);
	}

	public void queryCoupons(Activity activity, Handler handler, int pageNo) {
		// Replaced on every call and read only when a worker reports, so the latest handler
		// receives the results.
		this.handler = handler;
		QueryCouponTask task = new QueryCouponTask(this, pageNo, activity);
		task.start();
	}

}
