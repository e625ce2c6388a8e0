/*
 * Deletes one news item for the logged-in member on a background thread, taking the item id from a
 * URL; it sends no message back to the loader.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class DeleteNewThread extends Thread
{
  final MemberNewsLoader owner;
  private final Activity activity;
  private JSONObject response;
  private final String url;

  DeleteNewThread(MemberNewsLoader owner, String url, Activity activity)
  {
    this.owner = owner;
    this.url = url;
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
      // The id is everything after "newId=": for "a?newId=42", indexOf gives 2, plus 6 is 8, which
      // yields "42". Without the marker, indexOf is -1 and the text from index 5 on is sent.
      reqBody.put("newId", this.url.substring(this.url.indexOf("newId=") + 6, this.url.length()));
      this.response = this.owner.client.postRequest(this.activity, "/inter/member_deleteNew.action", AppConfig.serverUrl, reqBody, new JSONObject(), "MEMBER0051", AppConfig.UserSession.getToken());
      if (this.response != null)
      {
        this.response.getJSONObject("rspHeader").getString("rspCode").equals("0000");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
