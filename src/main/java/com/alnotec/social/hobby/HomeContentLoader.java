/*
 * Starts hobby-category or banner requests on worker threads and passes their result codes and
 * responses to the Handler from the most recent call.
 */
package com.alnotec.social.hobby;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class HomeContentLoader {

	/**
	 * Both load methods overwrite this one field. If both requests are in flight, each result goes
	 * to the Handler that was set last.
	 */
	private Handler handler = new Handler();
	
    protected void postResult(int messageKey, JSONObject response) {
        Message message = new Message();
        message.what = messageKey;
        message.obj = response;
        handler.sendMessage(message);
    }
    
	public void loadHobbyCategories(Activity activity, Handler handler) {
        this.handler = handler;
        HobbyCategoryThread loader = new HobbyCategoryThread(this, activity);
        loader.start();
    }

    public void loadBanners(Activity activity, Handler handler) {
        this.handler = handler;
        BannerThread loader = new BannerThread(this, activity);
        loader.start();
    }
}
