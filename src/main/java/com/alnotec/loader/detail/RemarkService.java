/*
 * Starts remark-saving tasks for members, gymnasiums, coaches and courses, and relays each outcome
 * code to the Handler passed with that call. Each save makes a fresh RemarkService through
 * forHandler, holding that handler and this instance's client, and hands it to the task as its
 * owner. This means a later save cannot change where an earlier task's message goes.
 */
package com.alnotec.loader.detail;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class RemarkService {

    private Handler handler;
    /**
     * Shared by reference with every copy forHandler makes, so all remark tasks use one
     * ServerRequester.
     */
    ServerRequester client = new ServerRequester();

    protected void postResult(int result, JSONObject jsonobj) {
        Message msg = new Message();
        msg.what = result;
        msg.obj = jsonobj;
        handler.sendMessage(msg);
    }

    public void saveMemberRemark(Activity activity, Handler handler, String reserveId, Float star, String remark) {
        // Each task reports to its own handler.
        new MemberRemarkTask(forHandler(handler), reserveId, remark, star, activity).start();
    }

    /**
     * Builds a separate owner per call, so the handler is fixed when the task is created rather
     * than read from a shared field later.
     */
    private RemarkService forHandler(Handler handler) {
        RemarkService service = new RemarkService();
        service.handler = handler;
        service.client = client;
        return service;
    }

    public void saveGymnasiumRemark(Activity activity, Handler handler, String remarkId, Float star, String remark, String reserveId) {
        new GymnasiumRemarkTask(forHandler(handler), remarkId, star, remark, reserveId, activity).start();
    }

    /**
     * The task constructor takes remark before star, so the two arguments are swapped here.
     */
    public void saveCoachRemark(Activity activity, Handler handler, String reserveId, Float star, String remark) {
        new CoachRemarkTask(forHandler(handler), reserveId, remark, star, activity).start();
    }

    public void saveCourseRemark(Activity activity, Handler handler, String remarkId, Float star, String remark, String reserveId) {
        // Arguments pass straight through, because CourseRemarkTask takes the same order as this
        // method.
        new CourseRemarkTask(forHandler(handler), remarkId, star, remark, reserveId, activity).start();
    }
}
