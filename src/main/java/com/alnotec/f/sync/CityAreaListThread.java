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

/**
 * Fetches a city's areas and stores them in AppConfig.areaList, with a whole-city entry placed
 * first.
 */
class CityAreaListThread extends Thread
{
  final CityAreaLoader owner;
  private final Activity activity;
  private final String cityName;
  private JSONObject response;

  CityAreaListThread(CityAreaLoader paramCityAreaLoader, String paramString, Activity paramActivity)
  {
    this.owner = paramCityAreaLoader;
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
      this.response = localServerRequester.postRequest(this.activity, "/inter/area_getCityAreaByName.action", AppConfig.serverUrl, localJSONObject1, localJSONObject2, "SYSAREA0003", AppConfig.UserSession.getToken());
      // All four checks must pass; otherwise nothing is stored and the previous area list and area
      // id stay as they were.
      if ((this.response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) && (ValidateUtils.hasJsonKey(this.response, "data")) && (this.response.getJSONObject("data") != null) && (ValidateUtils.hasJsonKey(this.response.getJSONObject("data"), "entity")))
      {
        JSONArray localJSONArray = this.response.getJSONObject("data").getJSONArray("entity");
        ArrayList<Article> localArrayList = new ArrayList<Article>();
        // first entry stands for the whole city and carries the current area id
        Article localArticle1 = new Article();
        // Description and imageUrl both hold this id, matching the fields the server entries use
        // below.
        String str3 = AppConfig.areaId;
        localArticle1.setDescription(str3);
        localArticle1.setTitle("全城");
        localArticle1.setImageUrl(str3);
        localArrayList.add(localArticle1);
        // Each entry maps id to description, name to title and parentId to imageUrl; a missing key
        // throws and abandons the whole update.
        for (int i = 0; i < localJSONArray.length(); i++)
        {
          Article localArticle2 = new Article();
          JSONObject localJSONObject3 = (JSONObject)localJSONArray.get(i);
          String str1 = localJSONObject3.getString("id");
          localArticle2.setDescription(str1);
          String str2 = localJSONObject3.getString("name");
          localArticle2.setTitle(str2);
          String str4 = localJSONObject3.getString("parentId");
          localArticle2.setImageUrl(str4);
          localArrayList.add(localArticle2);
        }
        if (localArrayList.size() != 0)
        {
          AppConfig.areaList = localArrayList;
          // Index 0 is the whole-city entry, so areaId keeps the value read above.
          String str5 = localArrayList.get(0).getImageUrl();
          AppConfig.areaId = str5;
          UserPrefs localUserPrefs = new UserPrefs();
          Activity localActivity = this.activity;
          String str6 = this.cityName;
          String str7 = AppConfig.areaId;
          // The city name is saved together with the area id.
          localUserPrefs.saveCity(localActivity, str6, str7);
        }
      }
    }
    catch (Exception localException)
    {
      // Failures are only logged; no result reaches the owner.
      localException.printStackTrace();
    }
  }
}
