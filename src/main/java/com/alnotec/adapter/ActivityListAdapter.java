/*
 * Binds a list of ActivityItem objects into rows of the item_list_my_activity layout. Each getView
 * call inflates a new row and a new ActivityViewHolder. It then fills the activity name, the
 * creator's name and avatar, the publish time, a row of tag labels, area and start time, the
 * invited count, the spot and a status label. The avatar is loaded through the shared ImageLoader
 * with headOptions. The constructor stores a reference to the caller's list, so later changes to
 * that list appear after notifyDataSetChanged.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.ActivityItem;
import com.alnotec.util.DisplayOptions;
import com.alnotec.widget.AutoNextLineLinearlayout;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 活动列表Adapter
 *
 */
public class ActivityListAdapter extends BaseAdapter {
	/**
	 * 用户头像
	 */
	private DisplayImageOptions headOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.defalt_my_activity_head);
	/**
	 * Activity
	 */
	private Activity activity;

	/**
	 * 活动数据
	 */
	private ArrayList<ActivityItem> items;

	/**
	 * The list is not copied, and getCount and getView read it on every call, so it must stay
	 * non-null for the adapter's lifetime.
	 */
	public ActivityListAdapter(Activity activity, ArrayList<ActivityItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * NewApi is suppressed because the tag loop calls View.setBackground, which needs API level 16
	 * or higher.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHolder holder;
		// 每次都重新创建视图，不复用convertView
		if (true) {
			holder = new ActivityViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_list_my_activity, null);
			holder.creatorName = (TextView) convertView
					.findViewById(R.id.tv_creater_name);
			holder.creatorHead = (RoundImageView) convertView
					.findViewById(R.id.iv_creater_headpic);
			holder.publishTime = (TextView) convertView
					.findViewById(R.id.tv_publish_time);
			holder.tagsLayout = (AutoNextLineLinearlayout) convertView
					.findViewById(R.id.ll_tags);
			holder.areaAndStartTime = (TextView) convertView
					.findViewById(R.id.tv_area_and_start_time);
			holder.personCount = (TextView) convertView
					.findViewById(R.id.tv_person_count);
			holder.spot = (TextView) convertView.findViewById(R.id.tv_spot);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.activityName = (TextView) convertView.findViewById(R.id.tv_act_name);
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}

		ActivityItem item = new ActivityItem();
		// Position must lie in 0..size-1. The ActivityItem created on the line above is discarded,
		// so the row always shows items.get(position).
		item = items.get(position);
		holder.activityName.setText(item.getName());
		holder.creatorName.setText(item.getCreatorName());
		// displayImage loads the avatar asynchronously into the RoundImageView. Until the load
		// finishes, headOptions supplies the defalt_my_activity_head drawable.
		ImageLoader.getInstance().displayImage(item.getCreatorHeadUrl(), holder.creatorHead,
				headOptions);
		// The time is shown as the model gives it, followed by 发布 ("published").
		holder.publishTime.setText(item.getPublishTime() + "发布");

		// 清除之前创建的tags
		holder.tagsLayout.removeAllViews();
		// 标签
		for (int i = 0; i < item.getTags().length; i++) {
			// Each tag becomes a new TextView with one space added on each side. For example, tags
			// {"跑步", "羽毛球"} produce the two labels " 跑步 " and " 羽毛球 ". Because removeAllViews runs
			// first, binding the same row again does not stack duplicates.
			TextView tv = new TextView(activity);
			// addView must come before getLayoutParams. Only after the view is added does it carry
			// layout params generated by tagsLayout; before that the call returns null. The cast
			// below relies on those params being LinearLayout.LayoutParams.
			holder.tagsLayout.addView(tv);
			tv.setText(" " + item.getTags()[i] + " ");
			tv.setTextColor(Color.parseColor("#FFFFFF"));
			tv.setBackground(activity.getResources().getDrawable(R.drawable.bg_gv_course_type_item_text_orange));
			android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) tv.getLayoutParams();
			// Both dimensions are set to wrap content, so each tag is only as wide as its text and
			// AutoNextLineLinearlayout can place the tags.
			params.height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
			params.width = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
			tv.setLayoutParams(params);
		}

		// Area and start time are joined by a bar, giving for example "A|B".
		holder.areaAndStartTime.setText(item.getArea() + "|" + item.getStartTime());
		// A count of 5 is shown as "邀请5人".
		holder.personCount.setText("邀请" + item.getPersonCount() + "人");
		holder.spot.setText(item.getSpot());
		// Status codes map as follows: "0" gives 待审核, "1" gives 已审核, "2" gives 未通过, and any other
		// value, including null, gives 已过期. Calling equals on the literal keeps a null status from
		// throwing.
		if ("0".equals(item.getStatus())) {
			holder.status.setText("待审核");
		} else if ("1".equals(item.getStatus())) {
			holder.status.setText("已审核");
		}else if ("2".equals(item.getStatus())) {
			holder.status.setText("未通过");
		}else {
			holder.status.setText("已过期");
		}

		return convertView;
	}

	/**
	 * 活动列表ViewHolder
	 *
	 */
	public class ActivityViewHolder {
		/**
		 * 发布人姓名
		 */
		public TextView creatorName;
		/**
		 * 发布人头像
		 */
		public RoundImageView creatorHead;
		/**
		 * 发布时间
		 */
		public TextView publishTime;
		/**
		 * 标签
		 */
		public AutoNextLineLinearlayout tagsLayout;
		/**
		 * 地区和开始时间
		 */
		public TextView areaAndStartTime;
		/**
		 * 邀请人数
		 */
		public TextView personCount;
		/**
		 * 活动地点
		 */
		public TextView spot;
		/**
		 * 状态
		 */
		public TextView status;

		/**
		 * 活动名字
		 */
		public TextView activityName;

	}

}
