/*
 * Toggles a service area on tap, treating each area's author value "0" as unselected and "1" as
 * selected, and keeps selectedCount in step so that at most four areas are selected at once.
 */
package com.alnotec.view.my.edituserinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alnotec.R;

class ServiceAreaClickListener implements AdapterView.OnItemClickListener {
	final SelectServiceAreaActivity activity;

	ServiceAreaClickListener(SelectServiceAreaActivity selectServiceAreaActivity) {
		this.activity = selectServiceAreaActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// 如果未选择
		if (activity.areaList.get(position).getAuthor().equals("0")) {
			// 如果选择位置少于四个
			if (activity.selectedCount < 4) {
				v.setBackgroundResource(R.drawable.bg_select_no_city);
				activity.setAreaState(position, "1");
				activity.selectedCount++;
			} else {
				Toast.makeText(activity.context, "最多选择4个区域！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (activity.areaList.get(position).getAuthor().equals("1")) {
			v.setBackgroundResource(R.drawable.bg_select_city);
			activity.setAreaState(position, "0");
			activity.selectedCount--;
		}

	}
}
