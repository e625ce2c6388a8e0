/*
 * Requests one page of 12 hot dynamics for a city and the session member, on a thread started by
 * CityDynamicLoader. It reports 98 for rspCode "0000" and 99 otherwise through the loader's
 * postResult.
 */
package com.alnotec.social;

import android.app.Activity;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;

import org.json.JSONObject;

class CityDynamicThread extends Thread {
    private final String cityCode;
    private final String pageNo;
    private final Activity activity;
    private JSONObject response;
    final CityDynamicLoader owner;

    CityDynamicThread(CityDynamicLoader owner, String cityCode, String pageNo, Activity activity) {
        this.owner = owner;
        this.cityCode = cityCode;
        this.pageNo = pageNo;
        this.activity = activity;
    }

    public void run() {
        super.run();
        try {
            ServerRequester serverRequester = new ServerRequester();
            JSONObject reqBody = new JSONObject();
            // When ValidateUtils.areAllNotEmpty rejects cityCode, the fixed code "0001" is sent
            // instead.
            if (ValidateUtils.areAllNotEmpty(new String[]{cityCode})) {
                reqBody.put("cityCode", cityCode);
            } else {
                reqBody.put("cityCode", "0001");
            }
            reqBody.put("memberId", AppConfig.UserSession.getMemberId());
            JSONObject reqHeader = new JSONObject();
            reqHeader.put("pageno", pageNo);
            // The page size is fixed at 12; the caller supplies pageNo as a string, which is
            // passed through unchanged.
            reqHeader.put("pagenum", "12");
            response = serverRequester.postRequest(this.activity,
                    "/inter/home/homeEverydayStar_queryHomeHotDynamicDetail.action", AppConfig.serverUrl,
                    reqBody,
                    reqHeader,
                    "HOME0005", AppConfig.UserSession.getToken());
            // The log call dereferences response, so a null response throws here, and the catch
            // posts 99.
            Log.i("jijijijij", response.toString());
            // If rspHeader is missing, getJSONObject throws, and the catch reports 99.
            JSONObject jsonObject = response.getJSONObject("rspHeader");
            if (jsonObject != null) {
                if (jsonObject.getString("rspCode").equals("0000")) {
                    owner.postResult(98, response);
                } else {
                    owner.postResult(99, response);
                }
            } else {
                owner.postResult(99, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If postRequest threw, response is null here.
            owner.postResult(99, response);
        }
    }
}
