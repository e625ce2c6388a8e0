package com.alnotec.view.my.function;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * 获取教练的收入统计（总收入、本月、本周、待结算）: 17 on "0000", 18 otherwise.
 */
class WealthInfoThread extends Thread {
    final MyWealthActivity activity;

    WealthInfoThread(MyWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject argument = new JSONObject();
            argument.put("memberId", AppConfig.UserSession.getMemberId());
            activity.incomeJson = activity.requestHelper.postRequest(activity, "/inter/coach/coachTreasure_queryCoachTreasure.action", AppConfig.serverUrl, argument, new JSONObject(), "COACH0020", AppConfig.UserSession.getToken());
            if (activity.incomeJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                activity.postMessage(17);
            } else {
                activity.postMessage(18);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.postMessage(18);
        }
    }
}
