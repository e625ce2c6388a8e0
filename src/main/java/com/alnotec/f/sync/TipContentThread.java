package com.alnotec.f.sync;

import android.app.Activity;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Requests the content for one tip code.
 */
class TipContentThread extends Thread
{
  final TipContentLoader owner;
  private final ServerRequester client;
  private final String tipCode;
  private final Activity activity;

  TipContentThread(TipContentLoader paramTipContentLoader, String paramString, ServerRequester paramServerRequester, Activity paramActivity)
  {
    this.owner = paramTipContentLoader;
    this.tipCode = paramString;
    this.client = paramServerRequester;
    this.activity = paramActivity;
  }

  @Override
  public void run()
  {
    super.run();
    // Kept outside the try so the catch can post the response received, or null if the request
    // failed.
    JSONObject localJSONObject1 = null;
    try
    {
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("tipCode", this.tipCode);
      JSONObject localJSONObject3 = new JSONObject();
      localJSONObject1 = this.client.postRequest(this.activity, "/inter/sysType_findSysTipContent.action", AppConfig.serverUrl, localJSONObject2, localJSONObject3, "SYS0001", AppConfig.UserSession.getToken());
      // A null response throws here, before the header check, and the catch posts code 85.
      Log.i("JsonCardResult", "JsonCardResult" + localJSONObject1.toString());
      JSONObject localJSONObject4 = localJSONObject1.getJSONObject("rspHeader");
      // Code 84 only for rspCode "0000"; any other code or an exception gives 85.
      if (localJSONObject4 == null)
        this.owner.postResult(85, localJSONObject1);
      else if (localJSONObject4.getString("rspCode").equals("0000"))
        this.owner.postResult(84, localJSONObject1);
      else
        this.owner.postResult(85, localJSONObject1);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.owner.postResult(85, localJSONObject1);
    }
  }
}
