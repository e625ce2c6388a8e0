/*
 * Runs member-news requests on background threads: fetchMemberNews delivers its result to the
 * given Handler, while deleteNew runs without one. Both threads share the package-visible client.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

public class MemberNewsLoader
{
  private Handler handler;
  ServerRequester client = new ServerRequester();

  protected void postResult(int messageKey, JSONObject response)
  {
    Message message = new Message();
    message.what = messageKey;
    message.obj = response;
    this.handler.sendMessage(message);
  }

  public void fetchMemberNews(Activity activity, Handler handler)
  {
    this.handler = handler;
    new MemberNewsThread(this, activity).start();
  }

  /**
   * Sets no handler, and the delete thread never calls postResult, so this can be called before
   * any fetch.
   */
  public void deleteNew(Activity activity, String url)
  {
    new DeleteNewThread(this, url, activity).start();
  }
}
