/*
 * Starts one of three reservation tasks per call, each reporting through sendResult to the handler
 * from the latest call. Appointments report 14/15, the reserve list 17/18, and a cancel 90/91.
 */
package com.alnotec.coach;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class MyReserveApi {
    private Handler handler = new Handler();

    protected void sendResult(int what, JSONObject result) {
        Message res = new Message();
        res.what = what;
        res.obj = result;
        this.handler.sendMessage(res);
    }

    /**
     * Used by all three tasks to post their requests.
     */
    ServerRequester requester = new ServerRequester();

    public void loadMyAppointment(Activity activity, Handler handler,String pageno) {
        this.handler = handler;
        new MyAppointmentTask(this,pageno,activity).start();
    }
    //获取我的预约列表数据
    public void loadMyReserveList(Activity activity,Handler handler,String pageno) {
        this.handler = handler;
        new MyReserveListTask(this,pageno,activity).start();
    }
    //取消预约
    public void cancelReserve(Activity activity,Handler handler,String reserveId) {
        this.handler = handler;
        new CancelReserveTask(this,reserveId,activity).start();
    }
}
