package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * Queries friend messages for the session member.
 */
class FriendMessageThread extends Thread
{
  final FriendMessageLoader owner;
  private final Activity activity;

  FriendMessageThread(FriendMessageLoader paramFriendMessageLoader, Activity paramActivity)
  {
    this.owner = paramFriendMessageLoader;
    this.activity = paramActivity;
  }

  @Override
  public void run()
  {
    super.run();
    // Declared outside the try so the catch can pass on the response received, or null if the
    // request failed.
    JSONObject localObject = null;
    try
    {
      JSONObject localJSONObject1 = new JSONObject();
      localJSONObject1.put("memberId", AppConfig.UserSession.getMemberId());
      JSONObject localJSONObject2 = new JSONObject();
      localObject = this.owner.client.postRequest(this.activity, "/inter/message_queryFriendMsg.action", AppConfig.serverUrl, localJSONObject1, localJSONObject2, "MESSAGE0010", AppConfig.UserSession.getToken());
      // A null response throws here and reaches the catch with code 127.
      JSONObject localJSONObject3 = localObject.getJSONObject("rspHeader");
      // Code 122 only for rspCode "0000"; any other code or an exception gives 127.
      if (localJSONObject3 == null)
        this.owner.postResult(127, localObject);
      else if (localJSONObject3.getString("rspCode").equals("0000"))
        this.owner.postResult(122, localObject);
      else
        this.owner.postResult(127, localObject);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.owner.postResult(127, localObject);
    }
  }
}
