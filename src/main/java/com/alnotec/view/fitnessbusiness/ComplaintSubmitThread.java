/*
 * Sends a complaint about another user to the server on a background thread and reports the
 * outcome back on the UI thread. It sends the session's member id, activity.userId as reportId and
 * the typed reason, and stores the reply in activity.response. It posts ComplaintSuccessRunnable
 * only when rspHeader.rspCode equals 0000; every other outcome, including any thrown exception,
 * posts ComplaintFailureRunnable.
 */
package com.alnotec.view.fitnessbusiness;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class ComplaintSubmitThread extends Thread {

    final SpecificComplaintReasonActivity activity;

    ComplaintSubmitThread(SpecificComplaintReasonActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        super.run();

        try {

            // 构发送建请求参数的JSON对象
            JSONObject requestParams = new JSONObject();
            requestParams.put("memberId", AppConfig.UserSession.getMemberId());
            requestParams.put("reportId", activity.userId);
            // The reason is read from the input view when the thread runs, not when the thread was
            // created.
            requestParams.put("reportContent", activity.reasonInput.getText().toString());

            JSONObject rspHeader = new JSONObject();
            // 配置消息头
            ServerRequester httpClient = new ServerRequester();
            // The reply is kept on the activity rather than in a local variable, so it stays
            // readable there after this thread ends.
            activity.response = httpClient.postRequest(activity, "/inter/memberReport_saveReport.action", AppConfig.serverUrl, requestParams, rspHeader,
                    "ACTIVITY0002", AppConfig.UserSession.getToken());

            Log.i("JsoncomplainResult", activity.response.toString());
            // 获取消息头对象
            if (activity.response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                activity.runOnUiThread(new ComplaintSuccessRunnable(this));
            } else {
                activity.runOnUiThread(new ComplaintFailureRunnable(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A null reply, a missing rspHeader or a missing rspCode all end here, so the user
            // still sees the failure toast.
            activity.runOnUiThread(new ComplaintFailureRunnable(this));
        }

    }

}
