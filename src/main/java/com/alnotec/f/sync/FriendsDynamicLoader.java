/*
 * Starts a background query for the friends' dynamic count and forwards the result to the caller's
 * Handler as a Message with the result key and JSON reply.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class FriendsDynamicLoader
{
  /**
   * Replaced on each fetch, so a thread still running delivers to the latest handler.
   */
  private Handler handler;
  ServerRequester client = new ServerRequester();

  protected void postResult(int messageKey, JSONObject response)
  {
    Message message = new Message();
    message.what = messageKey;
    message.obj = response;
    this.handler.sendMessage(message);
  }

  public void fetchDynamicNum(Activity activity, Handler handler)
  {
    this.handler = handler;
    new FriendsDynamicThread(this, activity).start();
  }
}
