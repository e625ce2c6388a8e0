/*
 * Queries the count of friends' dynamic posts for the current member and reports 198 on rspCode
 * "0000", or 199 for a null reply, any other code, or an exception.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class FriendsDynamicThread extends Thread
{
  final FriendsDynamicLoader owner;
  private final Activity activity;
  private JSONObject response;

  FriendsDynamicThread(FriendsDynamicLoader owner, Activity activity)
  {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      JSONObject reqBody = new JSONObject();
      reqBody.put("memberId", AppConfig.UserSession.getMemberId());
      this.response = this.owner.client.postRequest(this.activity, "/inter/twitter/twitter_getFriendsDynamicNum.action", AppConfig.serverUrl, reqBody, new JSONObject(), "TWITTER0015", AppConfig.UserSession.getToken());
      // A null reply is reported as failure instead of being read, and each branch returns right
      // after posting, so exactly one message is sent per normal run.
      if (this.response != null)
      {
        if (this.response.getJSONObject("rspHeader").getString("rspCode").equals("0000"))
        {
          this.owner.postResult(198, this.response);
          return;
        }
        this.owner.postResult(199, this.response);
        return;
      }
      this.owner.postResult(199, this.response);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.owner.postResult(199, this.response);
    }
  }
}
