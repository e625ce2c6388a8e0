/*
 * Draws each name as a padded, centred TextView coloured by the checked entry at the same index.
 * checked is held by reference, so the caller's changes show on the next getView. only() builds
 * such an array for the single-choice subclasses.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 活动标签网格：勾选的标签为橙色，其余为灰色。checked 与 names 一一对应，由调用者修改。
 */
public class TagAdapter extends BaseAdapter {
	private Activity activity;
	private String[] names;
	/**
	 * Must be at least as long as names, or getView throws for the extra positions.
	 */
	private boolean[] checked;

	public TagAdapter(Activity activity, String[] names, boolean[] checked) {
		this.activity = activity;
		this.names = names;
		this.checked = checked;
	}

	/** One checked position among count, for the single-choice grids and lists. */
	static boolean[] only(int position, int count) {
		boolean[] checked = new boolean[count];
		// Out-of-range positions, such as -1 or count, leave every entry false.
		if (position >= 0 && position < count) {
			checked[position] = true;
		}
		return checked;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView = (TextView) convertView;
		// Setup that does not depend on the row runs only for new views, and recycled views keep
		// it.
		if (nameView == null) {
			nameView = new TextView(activity);
			nameView.setGravity(Gravity.CENTER);
			// Converts 10 dp to pixels: a density of 2.0 gives 20 px.
			int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
			nameView.setPadding(padding, padding, padding, padding);
		}
		// Text and colours are set on every call because a recycled view still shows its previous
		// row.
		nameView.setText(names[position]);
		if (checked[position]) {
			nameView.setBackgroundColor(Color.parseColor("#ED6A04"));
			nameView.setTextColor(Color.WHITE);
		} else {
			nameView.setBackgroundColor(Color.parseColor("#D8D8D8"));
			nameView.setTextColor(Color.DKGRAY);
		}
		return nameView;
	}
}
