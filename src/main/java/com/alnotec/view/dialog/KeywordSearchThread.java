/*
 * Background thread that searches venues by the fragment's searchKeyword around the stored
 * coordinates in the current city. It uses the fragment's shared requestHelper, stores the reply
 * in venueJson, and posts 23 on success or 24 on failure.
 */
package com.alnotec.view.dialog;

import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class KeywordSearchThread extends Thread {

    final VenueCourseFragment fragment;

    KeywordSearchThread(VenueCourseFragment fragment) {
        this.fragment = fragment;
    }

    // 按关键字搜索场馆
    @Override
    public void run() {
        super.run();

        try {
            Double myLatitude = AppConfig.latitude;
            Double myLongitude = AppConfig.longitude;

            JSONObject information = new JSONObject();
            information.put("keyword", fragment.searchKeyword);
            // The coordinates are joined with "", so a null Double is sent as the text "null"
            // rather than throwing.
            information.put("user_latitude", myLatitude + "");
            information.put("user_logitude", myLongitude + "");
            information.put("areaId", AppConfig.cityCode);

            JSONObject parameters = new JSONObject();
            // Only the page number goes in the second object; unlike the venue list, no page size
            // is sent.
            parameters.put("pageno", fragment.pageIndex);
            fragment.venueJson = fragment.requestHelper.postRequest(fragment.getActivity(),
                    "/inter/keyWord_searchGymKeyWords.action", AppConfig.serverUrl, information,
                    parameters, "SYSTEMKEYWORDS0001", AppConfig.UserSession.getToken());
            Log.i("niupai", fragment.venueJson.toString());
            JSONObject header = fragment.venueJson.getJSONObject("rspHeader");

            if (header.getString("rspCode").equals("0000")) {
                fragment.sendHandlerMessage(23);
            } else {
                fragment.sendHandlerMessage(24);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.sendHandlerMessage(24);
        }
    }
}
