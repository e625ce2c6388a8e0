package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * Deletes one news item; the outcome is never reported to the owner.
 */
class DeleteNewThread extends Thread
{
  final MemberNewsLoader owner;
  private final Activity activity;
  private JSONObject response;
  private final String url;

  DeleteNewThread(MemberNewsLoader paramMemberNewsLoader, String paramString, Activity paramActivity)
  {
    this.owner = paramMemberNewsLoader;
    this.url = paramString;
    this.activity = paramActivity;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      JSONObject localJSONObject1 = new JSONObject();
      localJSONObject1.put("memberId", AppConfig.UserSession.getMemberId());
      String str = this.url;
      // For "a.do?newId=42", indexOf gives 5 and start 11, so "42" is sent. Without "newId=" the
      // start is 5, and strings shorter than five characters throw.
      int i = this.url.indexOf("newId=") + 6;
      int j = this.url.length();
      localJSONObject1.put("newId", str.substring(i, j));
      JSONObject localJSONObject2 = new JSONObject();
      this.response = this.owner.client.postRequest(this.activity, "/inter/member_deleteNew.action", AppConfig.serverUrl, localJSONObject1, localJSONObject2, "MEMBER0051", AppConfig.UserSession.getToken());
      if (this.response != null)
      {
        this.response.getJSONObject("rspHeader").getString("rspCode").equals("0000");
      }
    }
    catch (Exception localException)
    {
      // Failures are only logged.
      localException.printStackTrace();
    }
  }
}
