/*
 * Front for five coach and member-level operations. Each public method stores the caller's
 * handler, then starts one worker thread whose result arrives as a Message with a what code chosen
 * by that task.
 */
package com.alnotec.coach;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class CoachReserveApi {
   private Handler handler = new Handler();
   /**
    * Holds the last reply written by ConvertReserveTask. It starts as an empty object, so a
    * failure before any reply sends that empty object.
    */
   JSONObject result = new JSONObject();
    protected void sendResult(int what, JSONObject result) {
        Message res = new Message();
        res.what = what;
        res.obj = result;
        this.handler.sendMessage(res);
    }
    
    /**
     * CoachReserveListTask reports 17 on success and 18 on failure to the handler stored here.
     */
    public void loadCoachReserveList(Activity activity, Handler handler){
        this.handler = handler;
        new CoachReserveListTask(this,activity).start();
    }
    
    //更新教练信息预约更改状态
    public void updateReserveConvert(Activity activity,Handler handler,String pattern){
        this.handler = handler;
        new ConvertReserveTask(this,pattern,activity).start();
    }
    
    //更新教练信息
    public void updateCoachCourse(Activity activity,Handler handler,String area,String favorite, String detail){
        this.handler = handler;
        new UpdateCoachCourseTask(this,area,favorite,detail,activity).start();
    }
    
    //获取会员角色状态
    public void loadMemberLevel(Activity activity,Handler handler){
        this.handler = handler;
        new MemberLevelTask(this,activity).start();
    }
    
    //更新会员角色状态
    public void saveMemberLevel(Activity activity,Handler handler,String levelId){
        this.handler = handler;
        new SaveMemberLevelTask(this,levelId,activity).start();
    }
}
