package com.alnotec.loader.detail;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Saves a star rating with text for members, coaches, gymnasiums and courses; every task posts 43
 * on success and 44 on failure.
 */
public class RemarkService {

    private Handler handler;
    ServerRequester client = new ServerRequester();

    protected void postResult(int result, JSONObject jsonobj) {
        Message msg = new Message();
        msg.what = result;
        msg.obj = jsonobj;
        handler.sendMessage(msg);
    }

    public void saveMemberRemark(Activity activity, Handler handler, String reserveId, Float star, String remark) {
        // Every save method overwrites this shared handler, so concurrent saves all report to the
        // last one.
        this.handler = handler;
        new MemberRemarkTask(this, reserveId, remark, star, activity).start();
    }

    public void saveGymnasiumRemark(Activity activity, Handler handler, String remarkId, Float star, String remark, String reserveId) {
        this.handler = handler;
        new GymnasiumRemarkTask(this, remarkId, star, remark, reserveId, activity).start();
    }

    public void saveCoachRemark(Activity activity, Handler handler, String reserveId, Float star, String remark) {
        this.handler = handler;
        new CoachRemarkTask(this, reserveId, remark, star, activity).start();
    }

    public void saveCourseRemark(Activity activity, Handler handler, String remarkId, Float star, String remark, String reserveId) {
        this.handler = handler;
        new CourseRemarkTask(this, remarkId, star, remark, reserveId, activity).start();
    }
}
