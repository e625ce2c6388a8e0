// Stand-in for the AMap search SDK: input suggestions. The stand-in holds no map data, so a
// request succeeds (rCode 0) with no suggestions, answered on the main thread.
package com.amap.api.services.help;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class Inputtips {

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetInputtips(new ArrayList<Tip>(), 0);
			}
		});
	}
}
