/*
 * Posts the member id to the friend-message service and reports through postResult: 122 when
 * rspCode is "0000", and 127 for any other header or on any exception.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class FriendMessageThread extends Thread
{
  final FriendMessageLoader owner;
  private final Activity activity;

  FriendMessageThread(FriendMessageLoader owner, Activity activity)
  {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    super.run();
    // Declared outside the try so the catch can pass on whatever reply arrived, which is null if
    // postRequest itself threw.
    JSONObject response = null;
    try
    {
      JSONObject reqBody = new JSONObject();
      reqBody.put("memberId", AppConfig.UserSession.getMemberId());
      response = this.owner.client.postRequest(this.activity, "/inter/message_queryFriendMsg.action", AppConfig.serverUrl, reqBody, new JSONObject(), "MESSAGE0010", AppConfig.UserSession.getToken());
      JSONObject rspHeader = response.getJSONObject("rspHeader");
      if (rspHeader == null)
        this.owner.postResult(127, response);
      else if (rspHeader.getString("rspCode").equals("0000"))
        this.owner.postResult(122, response);
      else
        this.owner.postResult(127, response);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.owner.postResult(127, response);
    }
  }
}
