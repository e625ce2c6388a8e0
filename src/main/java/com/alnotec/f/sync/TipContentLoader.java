/*
 * Starts a background lookup of tip text for a given tip code and forwards the result to the
 * caller's Handler as a Message with the result key and reply.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class TipContentLoader
{
  private Handler handler;

  protected void postResult(int messageKey, JSONObject response)
  {
    Message message = new Message();
    message.what = messageKey;
    message.obj = response;
    this.handler.sendMessage(message);
  }

  public void fetchTipContent(Activity activity, Handler handler, String tipCode)
  {
    this.handler = handler;
    // Each fetch gets its own ServerRequester, passed into the thread, unlike loaders holding one
    // shared client.
    new TipContentThread(this, tipCode, new ServerRequester(), activity).start();
  }
}
