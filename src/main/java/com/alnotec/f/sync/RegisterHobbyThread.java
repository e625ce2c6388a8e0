package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * Fetches the hobby list offered at registration.
 */
class RegisterHobbyThread extends Thread
{
  final RegisterHobbyLoader owner;
  private final Activity activity;
  private JSONObject response;

  RegisterHobbyThread(RegisterHobbyLoader paramRegisterHobbyLoader, Activity paramActivity)
  {
    this.owner = paramRegisterHobbyLoader;
    this.activity = paramActivity;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      JSONObject localJSONObject1 = new JSONObject();
      JSONObject localJSONObject2 = new JSONObject();
      // Both JSON objects go out empty; this request carries no parameters.
      this.response = this.owner.client.postRequest(this.activity, "/inter/member_getRegisterHobbys.action", AppConfig.serverUrl, localJSONObject1, localJSONObject2, "MEMBER0034", AppConfig.UserSession.getToken());
      // Code 147 only for rspCode "0000"; a null response, any other code or an exception gives
      // 148.
      if (this.response == null)
        this.owner.postResult(148, this.response);
      else if (this.response.getJSONObject("rspHeader").getString("rspCode").equals("0000"))
        this.owner.postResult(147, this.response);
      else
        this.owner.postResult(148, this.response);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.owner.postResult(148, this.response);
    }
  }
}
