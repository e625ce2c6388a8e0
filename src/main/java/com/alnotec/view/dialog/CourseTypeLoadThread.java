/*
 * Background thread that fetches the course types with an empty request body and header. It turns
 * each entry into a Note, stores the list on the fragment, then reports 37 on success or 38 on
 * failure through sendHandlerMessage.
 */
package com.alnotec.view.dialog;

import com.alnotec.model.Note;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ServerRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CourseTypeLoadThread extends Thread {

    final VenueCourseFragment fragment;

    CourseTypeLoadThread(VenueCourseFragment fragment) {
        this.fragment = fragment;
    }

    // 获取课程类型
    @Override
    public void run() {
        super.run();
        try {
            ServerRequester requester = new ServerRequester();

            JSONObject requestJson = new JSONObject();

            JSONObject headerJson = new JSONObject();

            JSONObject json = requester.postRequest(fragment.getActivity(),
                    "/inter/course_getCourseTypesFor2.action", AppConfig.serverUrl, requestJson,
                    headerJson, "COURSETYPELIST0001", AppConfig.UserSession.getToken());

            // Only rspCode "0000" counts as success. A reply without rspHeader throws and lands in
            // the catch.
            if (json.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {

                JSONObject entity = json.getJSONObject("data");
                JSONArray entitJson = entity.getJSONArray("entity");

                // The list is replaced before parsing, so an entry error mid-loop leaves a partial
                // list on the fragment and still posts 38.
                fragment.courseItems = new ArrayList<Note>();

                for (int i = 0; i < entitJson.length(); i++) {
                    JSONObject myJsonObject = (JSONObject) (entitJson.get(i));
                    Note addItems = new Note();
                    // Note fields are reused: title holds TypeName, content holds tup and date
                    // holds CourseType.
                    addItems.setTitle(myJsonObject.getString("TypeName"));
                    addItems.setContent(myJsonObject.getString("tup"));
                    addItems.setDate(myJsonObject.getString("CourseType"));
                    fragment.courseItems.add(addItems);
                }

                fragment.sendHandlerMessage(37);
            } else {
                fragment.sendHandlerMessage(38);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.sendHandlerMessage(38);
        }
    }
}
