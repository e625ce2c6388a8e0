package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Fetches a system tip text and posts the result to the caller's Handler.
 */
public class TipContentLoader
{
  private Handler handler;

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
   * Each call replaces the handler and makes a fresh ServerRequester for its own thread.
   */
  public void fetchTipContent(Activity paramActivity, Handler paramHandler, String paramString)
  {
    this.handler = paramHandler;
    ServerRequester localServerRequester = new ServerRequester();
    new TipContentThread(this, paramString, localServerRequester, paramActivity).start();
  }
}
