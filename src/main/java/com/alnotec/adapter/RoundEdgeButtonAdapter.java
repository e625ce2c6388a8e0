package com.alnotec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnotec.R;

public class RoundEdgeButtonAdapter extends BaseAdapter {
	private String[] items;
	private int selectedIndex;
	private Activity activity;

	/**
	 * selectedIndex is fixed at construction. A value outside 0 to count - 1 highlights no row.
	 */
	public RoundEdgeButtonAdapter(Activity activity2, String[] items,
			int selectedIndex) {
		this.activity = activity2;
		this.items = items;
		this.selectedIndex = selectedIndex;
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
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.item_round_ege_button, null);

			holder.label = (TextView) convertView.findViewById(R.id.tv_select);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		holder.label.setText(items[position]);
		// Only the row at selectedIndex has its text colour and background changed. Other rows
		// keep whatever the view already had.
		if(selectedIndex == position){
			holder.label.setTextColor(Color.parseColor("#ED6A04"));
			holder.label.setBackgroundResource(R.drawable.bg_index_yuejian_selection_yellow);
		}
		return convertView;
	}

	public class ItemHolder {
		private TextView label;
	}
}
