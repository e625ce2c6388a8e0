package com.alnotec.view.my.function;

import com.alnotec.util.AppConfig;

import org.json.JSONObject;

/**
 * 已结算记录列表, one page (pageIndex) at a time: 112 on "0000", 113 otherwise.
 */
class CloseLogThread extends Thread {
    final MyWealthActivity activity;

    CloseLogThread(MyWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            JSONObject argument = new JSONObject();
            argument.put("memberId", AppConfig.UserSession.getMemberId());
            JSONObject page = new JSONObject();//分页数据
            page.put("pageno", activity.pageIndex + "");
            page.put("pagenum", AppConfig.pageSize);
            activity.closeJson = activity.requestHelper.postRequest(activity, "/inter/coach/coachTreasure_queryCloseLog.action", AppConfig.serverUrl, argument, page, "COACH0021", AppConfig.UserSession.getToken());
            if (activity.closeJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                activity.postMessage(112);
            } else {
                activity.postMessage(113);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.postMessage(113);
        }
    }
}
