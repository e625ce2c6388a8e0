/*
 * Binds hourly schedule slots, held in a map keyed by Integer, to grid cells that show an hour
 * range and a status image. The image is sized from the screen width once per inflated view. Its
 * content is chosen by the slot's getStartTime value, and status "2" reads a head photo URL out of
 * JSON in the slot's remark.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.TimeRange;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.RoundImageView;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleSelectAdapter extends BaseAdapter {
	private Activity activity;
	private TreeMap<Integer, TimeRange> schedules;
	private DisplayImageOptions defaultHead = DisplayOptions
			.buildDisplayOptions(R.drawable.default_head);

	public ScheduleSelectAdapter(Activity activity,
			TreeMap<Integer, TimeRange> schedules) {
		this.activity = activity;
		this.schedules = schedules;
	}

	@Override
	public int getCount() {
		return schedules.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleViewHolder holder = null;
		// The row position is used as the map key, so rows resolve only when the keys run from 0
		// to size - 1. A missing key returns null and getEndTime then throws NullPointerException.
		TimeRange schedule = schedules.get(position);
		if (convertView == null) {
			holder = new ScheduleViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_schedule_select, null);
			holder.image = (RoundImageView) convertView
					.findViewById(R.id.item_iv_schedule_img);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.item_tv_schedule_time);
			// The image is a square whose side is the screen width divided by 9.64; at 1080 px
			// that is 112.03, truncated to 112 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			DisplayMetrics dm = ScreenUtil.getDisplayMetrics(activity);
			int width = dm.widthPixels;
			params.width = (int) (width / 9.64);
			params.height = (int) (width / 9.64);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ScheduleViewHolder) convertView.getTag();
		}
		// endTime holds the slot's start hour. "9" shows "9:00-10:00", and non-numeric text
		// throws NumberFormatException. It is set on every call, so a recycled row shows its own
		// slot's hours.
		String time = schedule.getEndTime();
		int startint = Integer.parseInt(time);
		// Hour "23" shows "23:00-24:00", because the end hour is simply start plus one.
		holder.timeText.setText(time + ":00-" + (startint + 1) + ":00");
		// Status "0" shows schedule_open and "1" shows schedule_close. Other values other than "2"
		// leave the image as it is.
		if (schedule.getStartTime().equals("0")) {
			holder.image.setImageResource(R.drawable.schedule_open);
		} else {
			if (schedule.getStartTime().equals("1")) {
				holder.image.setImageResource(R.drawable.schedule_close);
			} else {
				if (schedule.getStartTime().equals("2")) {
					try {
						// The remark must be a JSON object. Invalid JSON is caught below and only
						// printed, with the image left unchanged.
						JSONObject object = new JSONObject(
								schedule.getRemark());
						// The head photo is loaded only when the key is present, with default_head
						// as the placeholder.
						if (ValidateUtils.hasJsonKey(object, "shortHeaderPhotoPath")) {
							ImageLoader.getInstance().displayImage(
									object.getString("shortHeaderPhotoPath"),
									holder.image, defaultHead);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
		return convertView;

	}

	private class ScheduleViewHolder {
		RoundImageView image;
		TextView timeText;

	}
}
