/*
 * Starts a background thread that loads and stores a city's areas and returns immediately.
 */
package com.alnotec.f.sync;

import android.app.Activity;

public class CityAreaLoader
{
  public void loadCityAreas(Activity activity, String cityName)
  {
    new CityAreaListThread(this, cityName, activity).start();
  }
}
