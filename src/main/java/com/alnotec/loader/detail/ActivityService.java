/*
 * Starts activity-search tasks, either loading or saving search conditions, and relays their
 * outcome codes to the caller's Handler. Both tasks share one ServerRequester and one handler
 * field.
 */
package com.alnotec.loader.detail;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class ActivityService {

    private Handler handler;
    /**
     * Package-visible so the tasks can call it directly through owner.client.
     */
    ServerRequester client = new ServerRequester();

    protected void postResult(int result, JSONObject jsonobj) {
        Message msg = new Message();
        msg.what = result;
        msg.obj = jsonobj;
        handler.sendMessage(msg);
    }

    public void findActivitySearch(Activity activity, Handler handler) {
        // Set before start() so the task posts to the handler given in this call.
        this.handler = handler;
        new ActivitySearchTask(this, activity).start();
    }

    public void saveActivitySearch(Activity activity, Handler handler, String opened, String cityCode, String activityTypeId, String ageSection, String gender) {
        this.handler = handler;
        new SaveActivitySearchTask(this, opened, cityCode, activityTypeId, ageSection, gender, activity).start();
    }
}
