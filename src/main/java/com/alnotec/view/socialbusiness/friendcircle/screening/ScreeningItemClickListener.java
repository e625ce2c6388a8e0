/*
 * Toggles one filter value in ScreeningActivity.selectedItems when its grid cell is tapped, using
 * the cell button's tag as the key, and recolors that button. It then keeps allSelected and the
 * all button in step with the map: an empty map means everything is selected.
 */
package com.alnotec.view.socialbusiness.friendcircle.screening;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.alnotec.R;
import com.alnotec.model.VisibleItem;

/**
 * 筛选条目点击事件监听类
 */
class ScreeningItemClickListener implements AdapterView.OnItemClickListener {
	final ScreeningActivity activity;

	ScreeningItemClickListener(ScreeningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Button button = (Button) view.findViewById(R.id.bt_item_screening_select);// 按钮
		// A cell whose button has no tag leaves the map alone, but the all state below is still
		// recomputed.
		if (button.getTag() != null) {
			if (this.activity.selectedItems.get(button.getTag()) != null) {
				button.setBackgroundColor(Color.parseColor("#D8D8D8"));
				this.activity.selectedItems.remove("" + button.getTag());
			} else {
				button.setBackgroundColor(Color.parseColor("#ED6A04"));
				// The added entry copies summary and visible from items at the same position, so
				// the grid positions must match the order of items.
				VisibleItem item = new VisibleItem();
				item.setTitle(button.getTag().toString());
				item.setSummary(this.activity.items
						.get(position).getSummary());
				item.setVisible(this.activity.items
						.get(position).getVisible());
				this.activity.selectedItems.put("" + item.getTitle(), item);
			}
		}
		// Removing the last chosen value leaves the map empty, which restores allSelected and the
		// highlighted all button, so confirm then returns "00".
		if (this.activity.selectedItems.size() == 0) {
			this.activity.allSelected = true;
			this.activity.allButton.setBackgroundColor(Color
					.parseColor("#ED6A04"));
		} else {
			this.activity.allSelected = false;
			this.activity.allButton.setBackgroundColor(Color
					.parseColor("#D8D8D8"));
		}
	}
}
