/*
 * Starts worker threads for the member code request and for share reporting. DcCodeTask results
 * reach the caller's handler as 17 or 18.
 */
package com.alnotec.coach;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class ShareApi {
    private Handler handler = new Handler();

    /**
     * A single ServerRequester that both tasks read directly.
     */
    ServerRequester requester = new ServerRequester();

    protected void sendResult(int what, JSONObject result) {
        Message res = new Message();
        res.what = what;
        res.obj = result;
        this.handler.sendMessage(res);
    }
    
    //获取会员二维码
    public void loadDcCode(Activity activity,Handler handler){
        this.handler = handler;
        new DcCodeTask(this,activity).start();
    }
    
    //分享更新
    public void shareApp(Activity activity,Handler handler,String shareWay){
        // shareWay is handed to the task unchanged and sent as the "shareWay" param.
        this.handler = handler;
        new ShareAppTask(this,shareWay,activity).start();
    }
}
