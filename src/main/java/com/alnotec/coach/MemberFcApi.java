/*
 * Starts MemberFcTask to fetch the member's table data and relays its what 17 or 18 Message to the
 * caller's handler.
 */
package com.alnotec.coach;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class MemberFcApi {
    private Handler handler = new Handler();

    /**
     * Shared by every task this api starts, and read directly by MemberFcTask.
     */
    ServerRequester requester = new ServerRequester();

    protected void sendResult(int what, JSONObject result) {
        Message res = new Message();
        res.what = what;
        res.obj = result;
        this.handler.sendMessage(res);
    }
    
    //获取获取会员表数据
    public void loadMemberFc(Activity activity,Handler handler){
        this.handler = handler;
        new MemberFcTask(this,activity).start();
    }

}
