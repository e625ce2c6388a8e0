/*
 * Groups reservation-data operations; each stores the caller's handler and starts one worker
 * thread whose result reaches that handler as a Message. Three JSONObject fields, each starting
 * empty, hold replies that tasks may write.
 */
package com.alnotec.coach;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class ReserveDataApi {
   private Handler handler = new Handler();
   /**
    * Written by ReserveListLoadTask with the coach schedule reply, and kept after that thread
    * ends.
    */
   JSONObject coachReserves = new JSONObject();
   JSONObject myReserves = new JSONObject();
   JSONObject reserveResult = new JSONObject();
    protected void sendResult(int what, JSONObject result) {
        Message res = new Message();
        res.what = what;
        res.obj = result;
        this.handler.sendMessage(res);
    }
    
    //读取教练的排期数据
    public void loadCoachReserves(Activity activity, Handler handler){
        this.handler = handler;
        new ReserveListLoadTask(this,activity).start();
    }
    
    /**
     * params is handed whole to the task, so its contents decide what is submitted.
     */
    public void submitReserve(Activity activity,Handler handler,JSONObject params){
        this.handler = handler;
        new UpdateCoachCourseTask2(this,activity,params).start();
    }
    
    public void loadMyReserves(Activity activity, Handler handler,String pageno){
        this.handler = handler;
        new UpdateReserveListTask(this,pageno,activity).start();
    }
    
    public void loadReserveRecords(Activity activity, Handler handler){
        this.handler = handler;
        new MemberLevelQueryTask(this,activity).start();
    }
    
    public void loadReserveByPage(Activity activity, Handler handler,String levelId){
        this.handler = handler;
        new MemberLevelSaveTask(this,levelId,activity).start();
    }
}
