/*
 * Looks up the tip content for one tip code and reports 84 when rspCode is "0000", or 85 for any
 * other header or on an exception, through the loader's postResult. The full reply is logged
 * before the header is read.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class TipContentThread extends Thread
{
  final TipContentLoader owner;
  private final ServerRequester client;
  private final String tipCode;
  private final Activity activity;

  TipContentThread(TipContentLoader owner, String tipCode, ServerRequester client, Activity activity)
  {
    this.owner = owner;
    this.tipCode = tipCode;
    this.client = client;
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
      reqBody.put("tipCode", this.tipCode);
      response = this.client.postRequest(this.activity, "/inter/sysType_findSysTipContent.action", AppConfig.serverUrl, reqBody, new JSONObject(), "SYS0001", AppConfig.UserSession.getToken());
      // If the reply is null, toString throws here, and the catch reports 85 with a null object.
      Log.i("JsonCardResult", "JsonCardResult" + response.toString());
      JSONObject rspHeader = response.getJSONObject("rspHeader");
      if (rspHeader == null)
        this.owner.postResult(85, response);
      else if (rspHeader.getString("rspCode").equals("0000"))
        this.owner.postResult(84, response);
      else
        this.owner.postResult(85, response);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.owner.postResult(85, response);
    }
  }
}
