/*
 * Fills a fixed list of four settings options from a string array and reuses rows through a
 * ViewHolder. A second text is shown only in the first row.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnotec.R;

public class MoreOptionAdapter extends BaseAdapter {

	/**
	 * The row count and the row texts both come from this array, so adding an entry adds a row.
	 * The second text stays tied to index 0.
	 */
	public String[] items = { "客服电话", "喜欢我们，打分鼓励", "用户协议", "商务合作" };

	public Activity activity;

	public MoreOptionAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.length;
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
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_more_option, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_more_list_name);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_more_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(items[position]);
		// Only the first row makes the second text visible with its fixed string. Other rows set
		// it to GONE, so a recycled first-row view does not show that text in another row.
		if (position == 0) {
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeView.setText("4000000000");
		} else {
			holder.typeView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameView; // 选项名称
		TextView typeView; // 选项类型,用于显示: 服务热线
	}

}
