/*
 * Lists the user's orders as recycled rows of item_my_order. Each bind hides both buttons, then
 * shows the image, course, venue, information and time range, and picks a completed icon and
 * button visibility from the order's status code. New listeners created per bind capture the
 * current OrderInfo. The venue listener opens the venue page, the close button starts a cancel
 * confirmation, and the evaluation button gets a CommentClickListener. orderApi, activity and
 * handler have package access because the cancel listeners reach them through the adapter.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.coach.MyReserveApi;
import com.alnotec.model.OrderInfo;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;

import java.util.List;

/**
 * MyOrderAdapter 我的页面
 */
@SuppressLint("InflateParams")
public class MyOrderAdapter extends BaseAdapter {
	/**
	 * This single MyReserveApi instance is what MyOrderCancelConfirmListener uses to send the
	 * cancellation.
	 */
	MyReserveApi orderApi = new MyReserveApi();
	//我的订单列表
	private List<OrderInfo> orders;
	Activity activity;
	/**
	 * The handler is not used in this class; it is passed to orderApi.cancelReserve when a
	 * cancellation is confirmed.
	 */
	Handler handler;
	/**
	 * 默认图片设置
	 */
	private DisplayImageOptions defaultImageOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.bg_my_order_default);

	//ViewHodler
	private class MyOrderViewHolder {
		//我的订单RelativeLayout
		private RelativeLayout rootLayout;
		//图片
		private ImageView image;
		//订单完成图片
		private ImageView completedIcon;
		//时间
		private TextView dateTime;
		//场馆名称
		private TextView venueName;
		//课程名称
		private TextView courseName;
		//介绍信息
		private TextView information;
		//关闭按钮
		private Button closeButton;
		//评价按钮
		private Button evaluationButton;
	}

	/**
	 * 我的订单数据适配器
	 * @param activity
	 * @param orders
	 * @param handler
	 */
	public MyOrderAdapter(Activity activity, List<OrderInfo> orders, Handler handler) {
		this.activity = activity;
		this.orders = orders;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return orders.size();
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
	 * 显示界面
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyOrderViewHolder holder;
		if (convertView == null) {
			holder = new MyOrderViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_my_order, null);

			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.linear_my_order_item);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_my_order);
			holder.completedIcon = (ImageView) convertView
					.findViewById(R.id.iv_order_completed);
			holder.dateTime = (TextView) convertView
					.findViewById(R.id.tv_my_oder_dateTime);
			holder.venueName = (TextView) convertView
					.findViewById(R.id.tv_my_order_venue_name);
			holder.courseName = (TextView) convertView
					.findViewById(R.id.tv_my_order_course_name);
			holder.information = (TextView) convertView
					.findViewById(R.id.tv_my_order_information);
			holder.closeButton = (Button) convertView
					.findViewById(R.id.bt_my_close_order);
			holder.evaluationButton = (Button) convertView
					.findViewById(R.id.bt_my_evaluation_order);
			DisplayMetrics outMetrics = ScreenUtil
					.getDisplayMetrics(activity);
			ViewGroup.LayoutParams params = holder.image
					.getLayoutParams();
			// The image size is set only when a row is first inflated. On a 1080-pixel-wide screen
			// the width is (int)(1080 / 2.26) = 477 and the height is (int)(1080 / 3.23) = 334
			// pixels.
			params.width = (int) (outMetrics.widthPixels / 2.26);
			params.height = (int) (outMetrics.widthPixels / 3.23);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (MyOrderViewHolder) convertView.getTag();
		}
		// Both buttons start hidden on each bind, so a recycled row never keeps buttons shown for
		// a different order; the status branches below turn them on again.
		holder.closeButton.setVisibility(View.GONE);
		holder.evaluationButton.setVisibility(View.GONE);
		OrderInfo order = orders.get(position);
		ImageLoader.getInstance().displayImage(
				order.getImageUrl(), holder.image,
				defaultImageOptions);
		holder.courseName.setText(order.getCourseName());

		// If the information text equals the venue name, the venue line is hidden so the same text
		// is not shown twice. A null information value throws NullPointerException here.
		if (order.getInformation().equals(order.getVenueName())) {
			holder.venueName.setVisibility(View.GONE);
		} else {
			holder.venueName.setVisibility(View.VISIBLE);
			holder.venueName.setText(order.getVenueName());
		}
		holder.information.setText(order.getInformation());

		// The time line reads date, four spaces, start time, a hyphen and end time, as in "D
		// S-E". The end time is read from the endTime field directly, not through a getter.
		holder.dateTime.setText(order.getDate() + "    "
				+ order.getStartTime() + "-" + order.endTime);

		// Status "01" shows the close button with no completed icon, and "02" shows neither. A
		// null status throws NullPointerException here.
		if (order.getStatus().equals("01")) {
			holder.closeButton.setVisibility(View.VISIBLE);
			holder.completedIcon.setVisibility(View.GONE);
		} else if (order.getStatus().equals("02")) {
			holder.closeButton.setVisibility(View.GONE);
			holder.completedIcon.setVisibility(View.GONE);
		}
		// This is a second if chain, but its codes differ from "01" and "02", so at most one
		// branch across both chains runs. "03" shows the abandoned icon, and "04" shows the
		// completed icon with the evaluation button.
		if (order.getStatus().equals("03")) {
			holder.completedIcon.setImageResource(R.drawable.order_abandoned);
			holder.completedIcon.setVisibility(View.VISIBLE);
			holder.closeButton.setVisibility(View.GONE);
		} else if (order.getStatus().equals("04")) {
			holder.completedIcon.setImageResource(R.drawable.order_completed);
			holder.completedIcon.setVisibility(View.VISIBLE);
			holder.closeButton.setVisibility(View.GONE);
			holder.evaluationButton.setVisibility(View.VISIBLE);
		} else if (order.getStatus().equals("06")) {
			holder.completedIcon.setImageResource(R.drawable.order_completed);
			holder.completedIcon.setVisibility(View.VISIBLE);
			holder.closeButton.setVisibility(View.GONE);
			// Status "06" also shows the completed icon. INVISIBLE keeps the evaluation button's
			// space, so the row lays out like a "04" row without the button.
			holder.evaluationButton.setVisibility(View.INVISIBLE);
		}
		// 设置各种监听
		holder.rootLayout.setOnClickListener(new MyOrderVenueClickListener(
				this, order));
		// New listeners are created on every bind so that each one holds the order now shown, not
		// the order a recycled row showed before.
		holder.closeButton.setOnClickListener(new MyOrderCancelClickListener(
				this, order));
		holder.evaluationButton.setOnClickListener(new CommentClickListener(
				this, order));

		return convertView;
	}


}
