/*
 * Shows four fixed icons (wealth, card, coupons, points) as square cells. Each cell's side is one
 * third of the screen width, taken from ScreenUtil on every bind. Cells are recycled through
 * OptionViewHolder, and each bind resets the icon, the badge visibility and the cell size.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.util.ScreenUtil;

/**
 * 首页"我的"页面列表
 */
public class MyOptionAdapter extends BaseAdapter {

	/**
	 * 优惠券、钱包、积分的图片
	 */
    public  int[] icons = { R.drawable.wealth,
            R.drawable.my_card, R.drawable.coupons,
            R.drawable.my_integral};

	/**
	 * Activity
	 */
	public Activity activity;

	public MyOptionAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is the number of icons, so the grid always has exactly four cells.
		return icons.length;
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
		OptionViewHolder holder;
		if (null == convertView) {
			holder = new OptionViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_my_option, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_my_list_image);
			holder.messageCount= (TextView) convertView
					.findViewById(R.id.tv_message_count);
			convertView.setTag(holder);
		} else {
			holder = (OptionViewHolder) convertView.getTag();
		}

		holder.icon.setImageResource(icons[position]);
		// The message-count badge is hidden on every bind, but INVISIBLE keeps its space in the
		// layout, unlike GONE.
		holder.messageCount.setVisibility(View.INVISIBLE);
		DisplayMetrics outMetrics = ScreenUtil.getDisplayMetrics(activity);

		// Children of an AbsListView need AbsListView.LayoutParams; the wrap-content values are
		// overwritten right below.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
		// Width and height both come from widthPixels, so cells stay square. On a 1080-pixel-wide
		// screen each cell is 360 by 360 pixels.
		params.width = outMetrics.widthPixels / 3;
		params.height = outMetrics.widthPixels / 3;
		convertView.setLayoutParams(params);
		return convertView;
	}

	private class OptionViewHolder {
		ImageView icon;
		TextView messageCount;
	}
}
