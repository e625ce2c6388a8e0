/*
 * Turns the outcome of the city fetch into UI work on the thread that created this handler.
 * Message 10 shows cityList through a LocationAdapter marked with lastIndex and then registers the
 * location receiver. Message 11 shows the server's result message.
 */
package com.alnotec.view.gis;

import android.os.Handler;
import android.os.Message;

import com.alnotec.adapter.LocationAdapter;
import com.alnotec.util.ResultCodeHandler;

class LocationHandler extends Handler {
	final locationActivity activity;

	LocationHandler(locationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			LocationAdapter Adapter = new LocationAdapter(activity.context, activity.cityList, activity.lastIndex);
			activity.cityListView.setAdapter(Adapter);
			activity.registerLocationReceiver();
			break;
		case 11:
			// cityJson stays null when the request threw before any reply arrived; in that case
			// nothing is shown.
			if (activity.cityJson != null) {
				ResultCodeHandler.showResultMessage(activity.cityJson, activity);
			}
			break;
		}

	}
}
