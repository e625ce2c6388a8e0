package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Posts the registration hobby list result to the caller's Handler.
 */
public class RegisterHobbyLoader
{
  private Handler handler;
  ServerRequester client = new ServerRequester();

  /**
   * what carries the result code and obj the response, which can be null.
   */
  protected void postResult(int paramInt, JSONObject paramJSONObject)
  {
    Message localMessage = new Message();
    localMessage.what = paramInt;
    localMessage.obj = paramJSONObject;
    this.handler.sendMessage(localMessage);
  }

  /**
   * Each call replaces the handler, so any thread still running posts to the latest one.
   */
  public void fetchRegisterHobbys(Activity paramActivity, Handler paramHandler)
  {
    this.handler = paramHandler;
    new RegisterHobbyThread(this, paramActivity).start();
  }
}
