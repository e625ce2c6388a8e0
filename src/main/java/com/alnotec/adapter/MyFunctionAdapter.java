/*
 * Fills a grid with six fixed entries (album, dates, training partner, activities, wallet and
 * settings). Each cell takes its title and icon from two parallel arrays indexed by position.
 * Cells are recycled through FunctionViewHolder, and each bind resets both the text and the image.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.R;

/**
 * Adapter 我的功能adapter
 */
public class MyFunctionAdapter extends BaseAdapter {

	/**
	 *titles 功能标题
	 */
	public String[] titles = { "相册", "约会", "约动陪练", "活动", "钱包", "设置" };
	/**
	 * 图片资源ID
	 */
	public int[] icons = { R.drawable.my_album_new,
			R.drawable.my_date_new, R.drawable.yue_jian_mode,
			R.drawable.my_activity_new, R.drawable.my_wallet_new, R.drawable.my_setting_new };
	/**
	 * Activity 索引
	 */
	private Activity context;

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public MyFunctionAdapter(FragmentActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from titles, so icons must have at least as many entries. For example,
		// position 5 pairs "设置" with my_setting_new. A title without a matching icon would make
		// icons[position] throw ArrayIndexOutOfBoundsException.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the title string for the position.
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionViewHolder holder;
		if (null == convertView) {
			holder = new FunctionViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_function, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_my_functions_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.my_functions_name);
			convertView.setTag(holder);
		} else {
			holder = (FunctionViewHolder) convertView.getTag();
		}
		holder.name.setText(titles[position]);
		// The icon is loaded from the activity's resources on every bind, so a recycled cell
		// always shows the icon for its current position.
		holder.icon.setImageDrawable(context.getResources().getDrawable(
				icons[position]));
		return convertView;
	}

	private class FunctionViewHolder {
		/**
		 * 功能图标
		 */
		public ImageView icon;
		/**
		 * 功能名称
		 */
		public TextView name;

	}

}
