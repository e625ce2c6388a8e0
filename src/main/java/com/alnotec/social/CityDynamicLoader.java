/*
 * Starts one CityDynamicThread for each loadCityDynamic call and passes its result code and
 * response to the Handler given to that call.
 */
package com.alnotec.social;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class CityDynamicLoader {

    /**
     * This Handler binds to the constructing thread's Looper, which must exist. Each
     * loadCityDynamic call replaces it.
     */
    Handler handler = new Handler();

    protected void postResult(int messageKey, JSONObject response) {
        Message message = new Message();
        message.what = messageKey;
        message.obj = response;
        handler.sendMessage(message);
    }

    public void loadCityDynamic(Activity activity, Handler handler, String cityCode, String pageNo) {
        this.handler = handler;
        CityDynamicThread loader = new CityDynamicThread(this, cityCode, pageNo, activity);
        loader.start();
    }
}
