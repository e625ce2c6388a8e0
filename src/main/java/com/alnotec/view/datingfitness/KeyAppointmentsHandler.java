/*
 * Turns the background threads' message codes into screen updates for the appointment publishing
 * form, running on the thread its Looper belongs to. Code 73 follows a successful defaults load:
 * it builds the date and time pickers from string resources, trimmed against serverTime, then
 * fills the service places, price and course types from defaultData. Code 74 reports a failed
 * defaults load, 76 a successful publish, which closes the activity, and 77 a failed publish.
 * Every message, handled or not, is still passed on to Handler.handleMessage afterwards.
 */
package com.alnotec.view.datingfitness;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.TimeUtils;
import com.alnotec.util.DateHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class KeyAppointmentsHandler extends Handler {
    final KeyAppointmentsActivity activity;

    KeyAppointmentsHandler(KeyAppointmentsActivity keyAppointmentsActivity) {
        this.activity = keyAppointmentsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        int i;
        switch (msg.what) {
            case 73:
                this.activity.dates = this.activity.getResources().getStringArray(R.array.date);
                // The last resource start time is left out here. With five entries in
                // R.array.starttime, startTimes gets the first four before filterTimeSlots removes
                // those already past for serverTime.
                String[] startTimes1 = this.activity.getResources().getStringArray(R.array.starttime);
                this.activity.startTimes = new String[(startTimes1.length - 1)];
                for (i = 0; i < startTimes1.length - 1; i++) {
                    this.activity.startTimes[i] = startTimes1[i];
                }
                this.activity.startTimes = TimeUtils.filterTimeSlots(this.activity.serverTime, this.activity.startTimes);
                if (this.activity.startTimes.length == 0) {
                    // no slot left today: drop the first date and offer the full day
                    String[] dat = new String[(this.activity.dates.length - 1)];
                    // j runs one ahead of i, so with seven dates, dat receives dates[1] to
                    // dates[6].
                    int j = 1;
                    for (i = 0; i < dat.length; i++) {
                        dat[i] = this.activity.dates[j];
                        j++;
                    }
                    this.activity.dates = new String[(this.activity.dates.length - 1)];
                    this.activity.dates = dat;
                    // This branch uses the full resource array, including the last entry skipped
                    // above, and updateEndTimes recomputes the end times from it.
                    this.activity.startTimes = this.activity.getResources().getStringArray(R.array.starttime);
                    KeyAppointmentsActivity.updateEndTimes(this.activity, this.activity.startTimes);
                } else {
                    KeyAppointmentsActivity.updateEndTimes(this.activity, this.activity.startTimes);
                }
                // Index 0 of each list becomes both the shown default and the stored default, so
                // the form can be published without opening any picker.
                this.activity.dateText.setText(this.activity.dates[0] + "\n" + DateHelper.formatRelativeDay(this.activity.serverTime, this.activity.dates[0]));
                this.activity.timeRangeText.setText(this.activity.startTimes[0] + "-" + this.activity.endTimes[0]);
                this.activity.fitDate = this.activity.dates[0];
                this.activity.startTime = this.activity.startTimes[0];
                this.activity.endTime = this.activity.endTimes[0];
                try {
                    // The places, price and course types all come from data.entity. A
                    // JSONException at any key stops this case early and leaves the later fields
                    // at their previous values.
                    JSONObject jObject = this.activity.defaultData.getJSONObject("data").getJSONObject("entity");
                    JSONArray servicePlaceArray = jObject.getJSONArray("servicePlace");
                    if (servicePlaceArray.length() != 0) {
                        // The four place arrays are parallel: position i in each one describes the
                        // same place, which ServicePlaceClickListener relies on.
                        this.activity.placeNames = new String[servicePlaceArray.length()];
                        this.activity.placeLats = new String[servicePlaceArray.length()];
                        this.activity.placeLons = new String[servicePlaceArray.length()];
                        this.activity.placeIds = new String[servicePlaceArray.length()];
                        for (i = 0; i < servicePlaceArray.length(); i++) {
                            JSONObject placeObject = servicePlaceArray.getJSONObject(i);
                            this.activity.placeNames[i] = placeObject.getString("place");
                            this.activity.placeLats[i] = placeObject.getString("lat");
                            this.activity.placeLons[i] = placeObject.getString("lon");
                            this.activity.placeIds[i] = placeObject.getString("id");
                        }
                        this.activity.servicePlaceText.setText(this.activity.placeNames[0]);
                        this.activity.latitude = this.activity.placeLats[0];
                        this.activity.longitude = this.activity.placeLons[0];
                        this.activity.address = this.activity.placeNames[0];
                        this.activity.placeId = this.activity.placeIds[0];
                    } else {
                        // With no places, the arrays stay unset and the place field is made
                        // unclickable, so its picker cannot index into them.
                        Toast.makeText(this.activity.context, "需要指定一个服务地点", Toast.LENGTH_SHORT).show();
                        this.activity.servicePlaceText.setClickable(false);
                    }
                    this.activity.priceEdit.setText(jObject.getJSONObject("price").getString("onePrice"));
                    JSONArray courseTypeArray = jObject.getJSONArray("courseTypes");
                    this.activity.courseTypeCodes = new String[courseTypeArray.length()];
                    this.activity.courseTypeNames = new String[courseTypeArray.length()];
                    // Course codes and names are filled in step, from each entry's CourseType and
                    // TypeName.
                    for (i = 0; i < courseTypeArray.length(); i++) {
                        this.activity.courseTypeCodes[i] = courseTypeArray.getJSONObject(i).getString("CourseType");
                        this.activity.courseTypeNames[i] = courseTypeArray.getJSONObject(i).getString("TypeName");
                    }
                    this.activity.courseTypeText.setText(this.activity.courseTypeNames[0]);
                    this.activity.courseType = this.activity.courseTypeCodes[0];
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            case 74:
                // A stored response lets ResultCodeHandler show the server's own message. A null
                // response means the request never produced one, so a generic toast is shown.
                if (this.activity.defaultData != null) {
                    ResultCodeHandler.showResultMessage(this.activity.defaultData, this.activity);
                    break;
                } else {
                    Toast.makeText(this.activity, "初始化信息获取失败！", Toast.LENGTH_SHORT).show();
                    break;
                }
            case 76:
                Toast.makeText(this.activity.context, "发布成功！", Toast.LENGTH_SHORT).show();
                // finish() closes the form once the publish is confirmed.
                this.activity.finish();
                break;
            case 77:
                if (this.activity.saveResponse != null) {
                    ResultCodeHandler.showResultMessage(this.activity.saveResponse, this.activity);
                    break;
                } else {
                    Toast.makeText(this.activity, "发布失败！请重试", Toast.LENGTH_SHORT).show();
                    break;
                }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
