/*
 * Fetches the registration hobby list and reports 147 on rspCode "0000", or 148 for a null reply,
 * any other code, or an exception, through the loader's postResult.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class RegisterHobbyThread extends Thread
{
  final RegisterHobbyLoader owner;
  private final Activity activity;
  private JSONObject response;

  RegisterHobbyThread(RegisterHobbyLoader owner, Activity activity)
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
      // Sends an empty JSON body; the service code and session token are the only per-call values.
      this.response = this.owner.client.postRequest(this.activity, "/inter/member_getRegisterHobbys.action", AppConfig.serverUrl, new JSONObject(), new JSONObject(), "MEMBER0034", AppConfig.UserSession.getToken());
      if (this.response == null)
        this.owner.postResult(148, this.response);
      else if (this.response.getJSONObject("rspHeader").getString("rspCode").equals("0000"))
        this.owner.postResult(147, this.response);
      else
        this.owner.postResult(148, this.response);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.owner.postResult(148, this.response);
    }
  }
}
