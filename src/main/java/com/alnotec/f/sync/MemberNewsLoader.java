package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Fetches member news to the caller's Handler and deletes single news items.
 */
public class MemberNewsLoader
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
  public void fetchMemberNews(Activity paramActivity, Handler paramHandler)
  {
    this.handler = paramHandler;
    new MemberNewsThread(this, paramActivity).start();
  }

  /**
   * The string must contain "newId="; the id after it is sent. No result is posted back.
   */
  public void deleteNew(Activity paramActivity, String paramString)
  {
    new DeleteNewThread(this, paramString, paramActivity).start();
  }
}
