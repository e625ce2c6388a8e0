/*
 * Fetches the areas of a named city on a background thread, turns them into a list of Article
 * objects, publishes that list into the shared AppConfig state and saves the city to user
 * preferences. Nothing is reported back; failures are printed, and a failure before the list is
 * built leaves AppConfig unchanged.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import com.alnotec.model.Article;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserPrefs;
import com.alnotec.util.ValidateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CityAreaListThread extends Thread
{
  final CityAreaLoader owner;
  private final Activity activity;
  private final String cityName;
  private JSONObject response;

  CityAreaListThread(CityAreaLoader owner, String cityName, Activity activity)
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
      reqBody.put("areaName", this.cityName);
      this.response = serverRequester.postRequest(this.activity, "/inter/area_getCityAreaByName.action", AppConfig.serverUrl, reqBody, new JSONObject(), "SYSAREA0003", AppConfig.UserSession.getToken());
      // The list is built only when rspCode is "0000" and the reply has a data object holding an
      // entity key; otherwise run ends with no side effects.
      if ((this.response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) && (ValidateUtils.hasJsonKey(this.response, "data")) && (this.response.getJSONObject("data") != null) && (ValidateUtils.hasJsonKey(this.response.getJSONObject("data"), "entity")))
      {
        JSONArray entities = this.response.getJSONObject("data").getJSONArray("entity");
        ArrayList<Article> areas = new ArrayList<Article>();
        // first entry stands for the whole city and carries the current area id
        Article wholeCity = new Article();
        String areaId = AppConfig.areaId;
        wholeCity.setDescription(areaId);
        wholeCity.setTitle("全城");
        wholeCity.setImageUrl(areaId);
        areas.add(wholeCity);
        // Article fields are reused as carriers: description holds the area id, title the name and
        // imageUrl the parent id. For example, entity [{id "12", name "North", parentId "3"}] with
        // areaId "3" yields the whole-city entry (3, 3) followed by (12, North, 3).
        for (int i = 0; i < entities.length(); i++)
        {
          Article area = new Article();
          JSONObject entry = (JSONObject)entities.get(i);
          area.setDescription(entry.getString("id"));
          area.setTitle(entry.getString("name"));
          area.setImageUrl(entry.getString("parentId"));
          areas.add(area);
        }
        if (areas.size() != 0)
        {
          AppConfig.areaList = areas;
          // Index 0 is always the whole-city entry, so areaId is set back to the value read above,
          // and that value is saved with the city name.
          AppConfig.areaId = areas.get(0).getImageUrl();
          new UserPrefs().saveCity(this.activity, this.cityName, AppConfig.areaId);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
