package com.alnotec.f.sync;

import android.app.Activity;

public class CityAreaLoader
{
  /**
   * Returns at once; the area list is fetched on a new thread.
   */
  public void loadCityAreas(Activity paramActivity, String paramString)
  {
    new CityAreaListThread(this, paramString, paramActivity).start();
  }
}
