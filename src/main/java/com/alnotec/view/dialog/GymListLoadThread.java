/*
 * Background thread that loads one page of venues near the stored coordinates in the current city.
 * It keeps the raw reply in venueJson and posts 6 on success or 7 on failure through
 * sendHandlerMessage.
 */
package com.alnotec.view.dialog;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class GymListLoadThread extends Thread {

    final VenueCourseFragment fragment;

    GymListLoadThread(VenueCourseFragment fragment) {
        this.fragment = fragment;
    }

    // 加载场馆
    @Override
    public void run() {
        super.run();
        try {
            Log.i("Global.AREATYPE", AppConfig.areaId);
            // Coordinates go out as strings; calling toString on a null coordinate throws and ends
            // as message 7.
            String myLatitude = AppConfig.latitude.toString();
            String myLongitude = AppConfig.longitude.toString();

            JSONObject information = new JSONObject();
            information.put("user_latitude", myLatitude);
            information.put("user_logitude", myLongitude);
            // The area sent is AppConfig.cityCode; areaId is only logged.
            information.put("areaId", AppConfig.cityCode);

            JSONObject parameters = new JSONObject();
            // The page number comes from pageIndex, with a fixed page size of 10 sent as a string.
            parameters.put("pageno", fragment.pageIndex);
            parameters.put("pagenum", "10");
            fragment.venueJson = new ServerRequester().postRequest(fragment.getActivity(),
                    "/inter/gymna_getAll.action", AppConfig.serverUrl, information, parameters,
                    "GYMNASIUM0001", AppConfig.UserSession.getToken());
            Log.i("JsonVenueResult", "JsonVenueResult" + fragment.venueJson.toString());

            JSONObject header = fragment.venueJson.getJSONObject("rspHeader");
            // Only rspCode "0000" is success; any other code or a missing field gives 7.
            if (header.getString("rspCode").equals("0000")) {
                fragment.sendHandlerMessage(6);
            } else {
                fragment.sendHandlerMessage(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.sendHandlerMessage(7);
        }
    }
}
