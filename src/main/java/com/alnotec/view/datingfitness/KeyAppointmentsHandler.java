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

/**
 * Applies results posted by LoadAppointmentDefaultsThread (73 on success, 74 on failure) and
 * PublishAppointmentThread (76 on success, 77 on failure) to the appointment screen.
 */
class KeyAppointmentsHandler extends Handler {
    final KeyAppointmentsActivity this$0;

    KeyAppointmentsHandler(KeyAppointmentsActivity keyAppointmentsActivity) {
        this.this$0 = keyAppointmentsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        int i;
        switch (msg.what) {
            case 73:
                this.this$0.dates = this.this$0.getResources().getStringArray(R.array.date);
                String[] startTimes1 = this.this$0.getResources().getStringArray(R.array.starttime);
                // Today's list leaves out the last entry of the starttime array. An empty
                // starttime array would give size -1 and throw NegativeArraySizeException.
                this.this$0.startTimes = new String[(startTimes1.length - 1)];
                for (i = 0; i < startTimes1.length - 1; i++) {
                    this.this$0.startTimes[i] = startTimes1[i];
                }
                // The filtered result replaces startTimes. An empty result sends the flow into the
                // branch below.
                this.this$0.startTimes = TimeUtils.filterTimeSlots(this.this$0.serverTime, this.this$0.startTimes);
                if (this.this$0.startTimes.length == 0) {
                    // no slot left today: drop the first date and offer the full day
                    String[] dat = new String[(this.this$0.dates.length - 1)];
                    // j runs one ahead of i, so dat[i] = dates[i + 1]. For example, 7 dates give
                    // 6, namely entries 1 to 6. dates must hold at least one entry.
                    int j = 1;
                    for (i = 0; i < dat.length; i++) {
                        dat[i] = this.this$0.dates[j];
                        j++;
                    }
                    this.this$0.dates = new String[(this.this$0.dates.length - 1)];
                    this.this$0.dates = dat;
                    // Unlike today's list, this uses the full starttime array, including its last
                    // entry.
                    this.this$0.startTimes = this.this$0.getResources().getStringArray(R.array.starttime);
                    KeyAppointmentsActivity.access$6200(this.this$0, this.this$0.startTimes);
                } else {
                    KeyAppointmentsActivity.access$6200(this.this$0, this.this$0.startTimes);
                }
                // dates, startTimes and endTimes must each hold at least one entry here, or
                // indexing [0] throws.
                this.this$0.dateText.setText(new StringBuilder(String.valueOf(this.this$0.dates[0])).append("\n").append(DateHelper.formatRelativeDay(this.this$0.serverTime, this.this$0.dates[0])).toString());
                this.this$0.timeRangeText.setText(new StringBuilder(String.valueOf(this.this$0.startTimes[0])).append("-").append(this.this$0.endTimes[0]).toString());
                // The first date and slot become the selection until ConfirmTimeClickListener
                // applies another.
                this.this$0.fitDate = this.this$0.dates[0];
                this.this$0.startTime = this.this$0.startTimes[0];
                this.this$0.endTime = this.this$0.endTimes[0];
                try {
                    // A missing key throws JSONException, which is only printed. Fields set before
                    // that point keep their new values, and later ones keep their old values.
                    JSONObject jObject = this.this$0.defaultData.getJSONObject("data").getJSONObject("entity");
                    JSONArray servicePlaceArray = jObject.getJSONArray("servicePlace");
                    if (servicePlaceArray.length() != 0) {
                        // These four arrays are parallel. Index i in each comes from the same
                        // servicePlace entry, and ServicePlaceClickListener relies on that.
                        this.this$0.placeNames = new String[servicePlaceArray.length()];
                        this.this$0.placeLats = new String[servicePlaceArray.length()];
                        this.this$0.placeLons = new String[servicePlaceArray.length()];
                        this.this$0.placeIds = new String[servicePlaceArray.length()];
                        for (i = 0; i < servicePlaceArray.length(); i++) {
                            JSONObject placeObject = servicePlaceArray.getJSONObject(i);
                            this.this$0.placeNames[i] = placeObject.getString("place");
                            this.this$0.placeLats[i] = placeObject.getString("lat");
                            this.this$0.placeLons[i] = placeObject.getString("lon");
                            this.this$0.placeIds[i] = placeObject.getString("id");
                        }
                        this.this$0.servicePlaceText.setText(this.this$0.placeNames[0]);
                        this.this$0.latitude = this.this$0.placeLats[0];
                        this.this$0.longitude = this.this$0.placeLons[0];
                        this.this$0.address = this.this$0.placeNames[0];
                        this.this$0.placeId = this.this$0.placeIds[0];
                    } else {
                        Toast.makeText(this.this$0.context, "需要指定一个服务地点", Toast.LENGTH_SHORT).show();
                        this.this$0.servicePlaceText.setClickable(false);
                    }
                    this.this$0.priceEdit.setText(jObject.getJSONObject("price").getString("onePrice"));
                    JSONArray courseTypeArray = jObject.getJSONArray("courseTypes");
                    this.this$0.courseTypeCodes = new String[courseTypeArray.length()];
                    this.this$0.courseTypeNames = new String[courseTypeArray.length()];
                    for (i = 0; i < courseTypeArray.length(); i++) {
                        this.this$0.courseTypeCodes[i] = courseTypeArray.getJSONObject(i).getString("CourseType");
                        this.this$0.courseTypeNames[i] = courseTypeArray.getJSONObject(i).getString("TypeName");
                    }
                    // An empty courseTypes array makes this index throw
                    // ArrayIndexOutOfBoundsException, which the JSONException handler does not
                    // catch.
                    this.this$0.courseTypeText.setText(this.this$0.courseTypeNames[0]);
                    this.this$0.courseType = this.this$0.courseTypeCodes[0];
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            case 74:
                // defaultData is null when the request threw before returning. Otherwise the
                // server's own result message is shown.
                if (this.this$0.defaultData != null) {
                    ResultCodeHandler.showResultMessage(this.this$0.defaultData, this.this$0);
                    break;
                } else {
                    Toast.makeText(this.this$0, "初始化信息获取失败！", Toast.LENGTH_SHORT).show();
                    break;
                }
            case 76:
                Toast.makeText(this.this$0.context, "发布成功！", Toast.LENGTH_SHORT).show();
                this.this$0.finish();
                break;
            case 77:
                if (this.this$0.saveResponse != null) {
                    ResultCodeHandler.showResultMessage(this.this$0.saveResponse, this.this$0);
                    break;
                } else {
                    Toast.makeText(this.this$0, "发布失败！请重试", Toast.LENGTH_SHORT).show();
                    break;
                }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
