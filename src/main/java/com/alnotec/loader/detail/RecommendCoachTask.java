/*
 * Worker thread that asks for one page of recommended coaches matching the caller's filters plus
 * the session's member id, and reports through CoachRecommendService. It sends 17 when rspCode is
 * "0000", and 18 for other codes, a null reply or an exception. Unlike the other tasks, it puts
 * paging values in the request header instead of leaving it empty.
 */
package com.alnotec.loader.detail;

import android.app.Activity;
import android.util.Log;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

class RecommendCoachTask extends Thread {

    final CoachRecommendService owner;

    private final Activity activity;
    private final String cityName;
    private final String hobby;
    private final String servicePlaces;
    private final String gender;
    private final String price;
    private final String pageNo;
    private JSONObject result;

    /**
     * Takes pageNo after price, matching how CoachRecommendService passes its arguments.
     */
    RecommendCoachTask(CoachRecommendService owner, String cityName, String hobby, String servicePlaces, String gender, String price, String pageNo, Activity activity) {
        this.owner = owner;
        this.cityName = cityName;
        this.hobby = hobby;
        this.servicePlaces = servicePlaces;
        this.gender = gender;
        this.price = price;
        this.pageNo = pageNo;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject jsonobj = new JSONObject();
            // The member id comes from the session at run time and is sent along with the filters.
            jsonobj.put("memberId", AppConfig.UserSession.getMemberId());
            jsonobj.put("cityName", cityName);
            jsonobj.put("hobby", hobby);
            jsonobj.put("servicePlaces", servicePlaces);
            jsonobj.put("gender", gender);
            jsonobj.put("price", price);

            // paging: requested page and a fixed page size of 10
            JSONObject header = new JSONObject();
            // pageNo is passed through as the caller's string, so its numbering is whatever the
            // caller and server agree on.
            header.put("pageno", pageNo);
            header.put("pagenum", "10");

            result = owner.client.postRequest(activity, "/inter/home/recommendCoach_queryRecommendCoachTypes.action", AppConfig.serverUrl, jsonobj, header, "HOME0004", AppConfig.UserSession.getToken());
            Log.i("coachlog", "coachlog" + result.toString());

            if (result == null) {
                owner.postResult(18, result);
            } else {
                JSONObject rspHeader = result.getJSONObject("rspHeader");
                String rspCode = rspHeader.getString("rspCode");
                if (rspCode.equals("0000")) {
                    owner.postResult(17, result);
                } else {
                    owner.postResult(18, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // result may be null here when the request itself threw.
            owner.postResult(18, result);
        }
    }
}
