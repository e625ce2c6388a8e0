/*
 * Books a coach on a background AppointmentTask and passes the outcome to a Handler the caller
 * supplies. The task calls sendResult, which wraps the result code and server reply into a Message
 * for that handler.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.alnotec.util.ServerRequester;

public class AppointmentBooker {
	// 预约教练的handler
	private Handler handler;

	ServerRequester api;

	public AppointmentBooker() {
		super();
		api = new ServerRequester();
	}

	protected void sendResult(int id, JSONObject result) {
		Message msg = new Message();
		msg.what = id;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public void bookAppointment(Activity ac, Handler mHandler, String coachId,
			String memberId, String fitTimes, String startTimes,
			String endTimes, String telephone, String address, String lon,
			String lat, String cost, String num, String totalCost,
			String reserveType, String tip) {
		// Each call replaces the stored handler, so a booking that is still running reports to the
		// handler of the latest call.
		handler = mHandler;
		AppointmentTask task = new AppointmentTask(this, coachId, memberId,
				fitTimes, startTimes, endTimes, telephone, address, lon, lat,
				cost, num, totalCost, reserveType, tip, ac);
		task.start();
	}
}
