/*
 * Shows an array of strings as rounded, selectable labels, one per position, with the single index
 * given at construction drawn highlighted. The index never changes after construction, and an
 * index outside the array highlights nothing.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
	 * The array is kept by reference, and its length sets the row count.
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
		// Returns the position rather than the string at that position.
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
			// The inflated label's own colours and background are saved once per view so that
			// later binds can restore them. Reading them from a recycled view would capture the
			// highlight instead.
			holder.defaultTextColors = holder.label.getTextColors();
			holder.defaultBackground = holder.label.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		holder.label.setText(items[position]);
		// Only the row at selectedIndex has its text colour and background changed. Other rows
		// get back the colour and background the view had when it was inflated.
		if(selectedIndex == position){
			holder.label.setTextColor(Color.parseColor("#ED6A04"));
			holder.label.setBackgroundResource(R.drawable.bg_index_yuejian_selection_yellow);
		} else {
			holder.label.setTextColor(holder.defaultTextColors);
			holder.label.setBackgroundDrawable(holder.defaultBackground);
		}
		return convertView;
	}

	public class ItemHolder {
		private TextView label;
		private ColorStateList defaultTextColors;
		private Drawable defaultBackground;
	}
}
