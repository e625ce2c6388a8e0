/*
 * Shows a list of filter-type buttons from VisibleItem entries. Each button shows the item's
 * summary, is coloured by its visible flag and carries the item's title as its view tag.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.alnotec.R;
import com.alnotec.model.VisibleItem;

import java.util.List;

public class ScreeningTypeAdapter extends BaseAdapter {
	private Activity activity;
	private List<VisibleItem> types;

	public ScreeningTypeAdapter(Activity activity,
			List<VisibleItem> types) {
		this.activity = activity;
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.size();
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
		ScreeningViewHolder holder = null;
		if (convertView == null) {
			holder = new ScreeningViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_screening_type, null);
			holder.button = (Button) convertView.findViewById(R.id.bt_item_screening_select);
			convertView.setTag(holder);
		} else {
			holder = (ScreeningViewHolder) convertView.getTag();
		}
			VisibleItem vi = types.get(position);
			holder.button.setText(vi.getSummary());
			// Visible items get an orange background (#ED6A04) and all others grey (#D8D8D8). Both
			// branches set a colour, so a reused button never keeps its previous one.
			if(vi.getVisible()==true)
			{
				holder.button.setBackgroundColor(Color.parseColor("#ED6A04"));
			}else
			{
				holder.button.setBackgroundColor(Color.parseColor("#D8D8D8"));
			}
			
			// The title is stored as the button's tag on every bind, so a reused button carries
			// the tag of its current item.
			holder.button.setTag(vi.getTitle());
		return convertView;

	}

	private class ScreeningViewHolder {
		Button button;
	}
}
