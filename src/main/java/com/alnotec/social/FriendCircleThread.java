/*
 * Requests one page of friends' dynamics, 10 items per page, for the session member, on a thread
 * started by FriendCircleLoader. It posts 47 for rspCode "0000" and 48 otherwise through the
 * loader's postResult.
 */
package com.alnotec.social;

import android.app.Activity;
import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import org.json.JSONObject;

class FriendCircleThread extends Thread {
    private final String pageNo;
    private final Activity activity;
    private JSONObject response;
    final FriendCircleLoader owner;

    FriendCircleThread(FriendCircleLoader owner, String pageNo, Activity activity) {
        this.owner = owner;
        this.pageNo = pageNo;
        this.activity = activity;
    }

    public void run() {
        super.run();
        try {
            JSONObject reqBody = new JSONObject();
            ServerRequester serverRequester = new ServerRequester();
            reqBody.put("memberId", AppConfig.UserSession.getMemberId());

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("pageno", pageNo);
            // The page size is fixed at 10; the caller's pageNo string is passed through
            // unchanged.
            reqHeader.put("pagenum", "10");
            response = serverRequester.postRequest(this.activity,
                    "/inter/twitter/twitter_friendsDynamic.action", AppConfig.serverUrl,
                    reqBody,
                    reqHeader,
                    "TWITTER0005", AppConfig.UserSession.getToken());
            // The log call dereferences response, so a null response throws here and is reported
            // as 48 by the catch.
            Log.i("JsonFirendCircleResult", "JsonFirendCircleResult" + response.toString());
            if (response != null) {
                // If rspHeader or rspCode is missing, JSONException is thrown, and the catch
                // reports 48.
                if (response.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                    owner.postResult(47, response);
                } else {
                    owner.postResult(48, response);
                }
            } else {
                owner.postResult(48, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If postRequest threw, response is null here.
            owner.postResult(48, response);
        }

    }
}
