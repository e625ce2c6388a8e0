package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

/**
 * Background request that looks up a city's areas by name and reports the outcome to the owner as
 * a result code.
 */
class CityAreaByNameThread extends Thread
{
  final MessageSender owner;
  private final Activity activity;
  private final String cityName;
  private JSONObject response;

  CityAreaByNameThread(MessageSender paramMessageSender, String paramString, Activity paramActivity)
  {
    this.owner = paramMessageSender;
    this.cityName = paramString;
    this.activity = paramActivity;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      ServerRequester localServerRequester = new ServerRequester();
      JSONObject localJSONObject1 = new JSONObject();
      localJSONObject1.put("areaName", this.cityName);
      JSONObject localJSONObject2 = new JSONObject();
      // The city name is sent as "areaName"; the second JSON object goes out empty.
      this.response = localServerRequester.postRequest(this.activity, "/inter/area_getCityAreaByName.action", AppConfig.serverUrl, localJSONObject1, localJSONObject2, "SYSAREA0003", AppConfig.UserSession.getToken());
      JSONObject localJSONObject3 = this.response.getJSONObject("rspHeader");
      // Code 25 only when rspCode is "0000"; any other code gives 151.
      if (localJSONObject3 == null)
        this.owner.sendResult(151, this.response);
      else if (localJSONObject3.getString("rspCode").equals("0000"))
        this.owner.sendResult(25, this.response);
      else
        this.owner.sendResult(151, this.response);
    }
    catch (Exception localException)
    {
      // Any exception, including a null response, reports 11 with whatever response was stored,
      // possibly null.
      MessageSender localMessageSender = this.owner;
      JSONObject localJSONObject = this.response;
      localMessageSender.sendResult(11, localJSONObject);
      localException.printStackTrace();
    }
  }
}
