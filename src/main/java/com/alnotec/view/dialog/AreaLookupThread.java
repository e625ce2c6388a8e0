/*
 * Background thread that asks the server for the city area named by the location button text and
 * stores the whole reply in cityListJson. It reports back through fragment.sendHandlerMessage: 25
 * on success, 11 on any failure.
 */
package com.alnotec.view.dialog;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class AreaLookupThread extends Thread {

    final VenueCourseFragment fragment;

    AreaLookupThread(VenueCourseFragment fragment) {
        this.fragment = fragment;
    }

    // 获取区域ID
    @Override
    public void run() {
        super.run();
        try {
            ServerRequester requester = new ServerRequester();

            JSONObject requestObject = new JSONObject();

            String locationString = fragment.locationButton.getText().toString();
            // Only the part before the first '-' is sent, for example "A-B" sends "A". Text
            // without a hyphen is sent whole.
            requestObject.put("areaName", locationString.split("-")[0]);

            JSONObject headerObject = new JSONObject();

            fragment.cityListJson = requester.postRequest(fragment.getActivity(),
                    "/inter/area_getCityAreaByName.action", AppConfig.serverUrl, requestObject,
                    headerObject, "SYSAREA0003", AppConfig.UserSession.getToken());
            Log.i("JsonAreaResult", "参数" + locationString.split("-")[0]
                    + "jsonnnn=" + fragment.cityListJson.toString());
            JSONObject header = fragment.cityListJson.getJSONObject("rspHeader");

            if (header == null) {
                fragment.sendHandlerMessage(11);
                return;
            }

            if (header.getString("rspCode").equals("0000")) {

                fragment.sendHandlerMessage(25);
                // Marks the city list as loaded, after the success message has already been
                // posted.
                fragment.cityLoadState = 1;
            } else {
                fragment.sendHandlerMessage(11);
            }

        } catch (Exception e) {
            // Network, parsing and missing-field errors all end as message 11.
            fragment.sendHandlerMessage(11);
            e.printStackTrace();
        }
    }

}
