package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Posts the friend message query result to the caller's Handler.
 */
public class FriendMessageLoader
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
  public void fetchFriendMessages(Activity paramActivity, Handler paramHandler)
  {
    this.handler = paramHandler;
    new FriendMessageThread(this, paramActivity).start();
  }
}
