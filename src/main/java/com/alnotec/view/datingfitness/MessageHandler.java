/*
 * Runs on the looper of the thread that created it and applies each loader's reply to the profile
 * views; the loader stores its reply on a PersonalProfileActivity field before sending the code.
 * Success of the member details (80) starts the next load through loadProfileByUserId, and success
 * of the schedule (84) starts loadOrderTimes, so those loads run one after another. Failure codes
 * share showFailure, which prefers the server's own message to a fixed toast. An exception, such
 * as a missing key, is only logged and stops the current case at that point.
 */
package com.alnotec.view.datingfitness;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.model.DynamicGroup;
import com.alnotec.model.DynamicPhoto;
import com.alnotec.util.AppConfig;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Results of the profile's loaders: 80/81 member details, 82/83 service areas, 84/85 schedule,
 * 86/87 order count, 21/22 a page of dynamics, 88/89 follow state, 55-58 follow / cancel follow.
 */
class MessageHandler extends Handler {
	final PersonalProfileActivity activity;

	MessageHandler(PersonalProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			// 用户个人资料加载成功
			case 80:
				JSONObject data = activity.profileJson.getJSONObject("data").getJSONObject("entity");
				JSONObject member = data.getJSONObject("member");
				ImageLoader.getInstance().displayImage(member.getString("shortHeaderPhotoPath"),
						activity.headImage, activity.headOptions);
				// Only "男" selects the male icon; any other gender value selects the female one.
				activity.genderImage.setImageResource("男".equals(member.getString("gender"))
						? R.drawable.male : R.drawable.female);
				activity.sign.setText(member.getString("signature"));
				// Age and constellation share one text, joined by '|'.
				activity.ageHoroscope.setText(member.getString("ageStr") + '|' + member.getString("constellation"));
				activity.followers.setText(member.getString("followers"));
				activity.followings.setText(member.getString("followings"));
				activity.fitnessTime.setText(member.getString("fitnessTime"));
				activity.introText.setText(member.getString("resume"));
				activity.commentCountText.setText(data.getString("totalRemarks"));
				activity.price = data.getString("price");
				activity.priceOneToOne.setText(activity.price);
				activity.coachName = member.getString("nickName");
				// The nickname serves as the contact name and the share title, and the signature
				// as the share text.
				activity.contactName = activity.coachName;
				activity.shareTitle = activity.coachName;
				activity.shareContent = member.getString("signature");
				JSONArray hobbies = member.getJSONArray("hobbies");
				// Each hobby inflates one small item appended to hobbiesLayout; existing children
				// are not removed here.
				activity.hobbiesLayout.setVisibility(hobbies.length() == 0 ? View.GONE : View.VISIBLE);
				for (int i = 0; i < hobbies.length(); i++) {
					View view = LayoutInflater.from(activity).inflate(R.layout.item_user_love_gridview_small, null);
					activity.hobbiesLayout.addView(view);
					((TextView) view.findViewById(R.id.tv_user_love_course_name)).setText(hobbies.getJSONObject(i).getString("hobbyName"));
					ImageLoader.getInstance().displayImage(hobbies.getJSONObject(i).getString("colorful"),
							(ImageView) view.findViewById(R.id.iv_user_love), activity.infoBackgroundOptions);
				}
				activity.setContentVisible(true);
				LoadingDialog.dismissLoadingDialog(activity);
				activity.loadProfileByUserId(activity.userId);
				break;
			// 用户信息获取失败
			case 81:
				showFailure(activity.profileJson, "用户信息获取失败!");
				LoadingDialog.dismissLoadingDialog(activity);
				// networkLayout is shown only when the member details fail, not for the other
				// loaders.
				activity.networkLayout.setVisibility(View.VISIBLE);
				break;
			// 服务区域
			case 82:
				JSONObject feature = activity.coachJson.getJSONObject("data").getJSONObject("entity")
						.getJSONObject("serviceFeature");
				JSONArray areas = feature.getJSONArray("areaMaps");
				StringBuilder areaNames = new StringBuilder();
				for (int i = 0; i < areas.length(); i++) {
					// Example: areas "A" and "B" give "A B"; no areas give an empty text.
					areaNames.append(i == 0 ? "" : " ").append(areas.getJSONObject(i).getString("areaName"));
				}
				activity.serviceArea.setText(areaNames.toString());
				activity.detailText = feature.getString("detail");
				break;
			case 83:
				showFailure(activity.coachJson, "用户课表获取失败!");
				break;
			// 排期: price and service places; booking needs at least one place
			case 84:
				JSONObject schedule = activity.scheduleJson.getJSONObject("data").getJSONObject("entity");
				activity.lessonType = schedule.getString("reserveType");
				JSONArray places = schedule.getJSONArray("servicePlace");
				// With no service place, venueAddress keeps its previous value.
				activity.isCanYuejian = places.length() > 0;
				if (activity.isCanYuejian) {
					activity.venueAddress = places.getJSONObject(0).getString("place");
				}
				// 课表 as ScheduleActivity reads it: the first four dates fill the day tabs, hour h is
				// cell h-9, and only "0" (open) can be picked; "a" is closed, anything else booked.
				activity.baseDate = activity.scheduleJson.getJSONObject("rspHeader").getString("rspTime");
				JSONObject week = schedule.getJSONObject("coachInfo");
				// TreeMap sorts the date keys as strings, so if they share one fixed-width format
				// the days come out in calendar order whatever the JSON key order.
				TreeMap<String, JSONObject> days = new TreeMap<String, JSONObject>();
				for (Iterator<String> dates = week.keys(); dates.hasNext();) {
					String date = dates.next();
					days.put(date, week.getJSONObject(date));
				}
				ArrayList[] dayFlags = { PersonalProfileActivity.todayFlags, PersonalProfileActivity.tomorrowFlags,
						PersonalProfileActivity.dayAfterFlags, PersonalProfileActivity.laterDayFlags };
				int day = 0;
				for (JSONObject hours : days.values()) {
					// Days past the fourth are skipped by the day bound; the hours within a day
					// are read in JSON key order.
					for (Iterator<String> keys = hours.keys(); day < dayFlags.length && keys.hasNext();) {
						String hour = keys.next();
						// Example: hour "14" maps to cell 5 and, if new, appends "14:00-15:00" to
						// all three AppConfig lists at once, keeping their indexes aligned.
						int cell = Integer.parseInt(hour) - 9;
						if (!AppConfig.availableSlots.contains(cell)) {
							String range = String.format(Locale.US, "%02d:00-%02d:00", cell + 9, cell + 10);
							AppConfig.availableSlots.add(cell);
							AppConfig.timeSlots.add(range);
							AppConfig.timeRanges.add(range);
						}
						// The flag list must already hold at least cell + 1 entries, or set throws
						// and the rest of the case, loadOrderTimes included, is skipped.
						dayFlags[day].set(cell, "0".equals(hours.getString(hour)));
					}
					day++;
				}
				// Rebuilding the flags does not rebuild the adapter, so the time grid is refreshed
				// through this notification.
				PersonalProfileActivity.timeAdapter.notifyDataSetChanged();
				activity.loadOrderTimes();
				break;
			case 85:
				showFailure(activity.scheduleJson, "教练排期获取失败!");
				break;
			// 约健次数
			case 86:
				activity.courseTime.setText(activity.extraJson.getJSONObject("data").getJSONObject("entity")
						.getString("pydd"));
				break;
			case 87:
				showFailure(activity.extraJson, "约健次数获取失败!");
				break;
			// 用户动态加载成功
			case 21:
				JSONArray groups = activity.detailJson.getJSONObject("data").getJSONArray("entity");
				for (int i = 0; i < groups.length(); i++) {
					DynamicGroup group = new DynamicGroup();
					group.setKey(groups.getJSONObject(i).getString("key"));
					JSONArray values = groups.getJSONObject(i).getJSONArray("value");
					List<DynamicPhoto> photoList = new ArrayList<DynamicPhoto>();
					for (int k = 0; k < values.length(); k++) {
						DynamicPhoto photo = new DynamicPhoto();
						photo.setId(values.getJSONObject(k).getString("id"));
						photo.setPhotoPath(values.getJSONObject(k).getString("shortPhotoPath"));
						photoList.add(photo);
					}
					group.setPhotoList(photoList);
					activity.circleItems.add(group);
				}
				// pageNumber advances only when a page brings groups; an empty later page shows a
				// toast, and an empty first page shows nothing.
				if (groups.length() != 0) {
					activity.pageNumber++;
					activity.circleAdapter.notifyDataSetChanged();
				} else if (activity.pageNumber != 1) {
					Toast.makeText(activity, "无更多", Toast.LENGTH_SHORT).show();
				}
				// true once any group has been loaded, on this page or an earlier one.
				activity.showCircleList = !activity.circleItems.isEmpty();
				break;
			case 22:
				showFailure(activity.detailJson, "用户动态获取失败!");
				break;
			// 关注状态: the first digit of followerType is the viewer's side
			case 88:
				String followerType = activity.statJson.getJSONObject("data").getJSONObject("entity")
						.getJSONObject("member").getString("followerType");
				// Example: followerType "10" sets isFollowing true and "01" sets it false.
				activity.isFollowing = followerType.startsWith("1");
				activity.focusButton.setImageResource(activity.isFollowing
						? R.drawable.coach_attention : R.drawable.coach_no_attention);
				break;
			case 89:
				showFailure(activity.statJson, "关注状态获取失败!");
				break;
			// 关注成功 / 取消关注成功
			case 55:
				activity.isFollowing = true;
				Toast.makeText(activity, "关注成功!", Toast.LENGTH_SHORT).show();
				break;
			case 57:
				activity.isFollowing = false;
				Toast.makeText(activity, "取消关注成功!", Toast.LENGTH_SHORT).show();
				break;
			// On failure the icon goes back to the state that still holds.
			case 56:
				showFailure(activity.statJson, "关注失败!");
				activity.focusButton.setImageResource(R.drawable.coach_no_attention);
				break;
			case 58:
				showFailure(activity.statJson, "取消关注失败!");
				activity.focusButton.setImageResource(R.drawable.coach_attention);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the server's message when a reply arrived; a null reply means the request failed
	 * before any answer, so the fixed text is shown.
	 */
	private void showFailure(JSONObject response, String text) {
		if (response != null) {
			ResultCodeHandler.showResultMessage(response, activity);
		} else {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}
	}
}
