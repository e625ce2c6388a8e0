/*
 * Asks the server for the areas of one city by name on a background thread and reports the outcome
 * to its owner through sendResult with an integer key: 25 when the reply header's rspCode is
 * "0000", 151 for any other reply, and 11 when anything throws.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class CityAreaByNameThread extends Thread
{
  final MessageSender owner;
  private final Activity activity;
  private final String cityName;
  /**
   * Set by run; it stays null if the request itself throws, so the exception report then carries
   * null.
   */
  private JSONObject response;

  CityAreaByNameThread(MessageSender owner, String cityName, Activity activity)
  {
    this.owner = owner;
    this.cityName = cityName;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      ServerRequester serverRequester = new ServerRequester();
      JSONObject reqBody = new JSONObject();
      // The city name is sent in the body under areaName; the service code and session token
      // travel as separate arguments.
      reqBody.put("areaName", this.cityName);
      this.response = serverRequester.postRequest(this.activity, "/inter/area_getCityAreaByName.action", AppConfig.serverUrl, reqBody, new JSONObject(), "SYSAREA0003", AppConfig.UserSession.getToken());
      JSONObject rspHeader = this.response.getJSONObject("rspHeader");
      if (rspHeader == null)
        this.owner.sendResult(151, this.response);
      else if (rspHeader.getString("rspCode").equals("0000"))
        this.owner.sendResult(25, this.response);
      else
        this.owner.sendResult(151, this.response);
    }
    catch (Exception e)
    {
      this.owner.sendResult(11, this.response);
      e.printStackTrace();
    }
  }
}
