/*
 * Applies a gender choice from the filter popup. It stores the code and index of the chosen row,
 * closes the popup, empties the visible list and requests page 1 again with all current filters.
 */
package com.alnotec.view.socialbusiness;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.util.AppConfig;

/**
 * 选择性别的监听器
 */
class HobbyFilterItemClickListener implements AdapterView.OnItemClickListener {

	final RenListVariByHobbyActivity activity;

	HobbyFilterItemClickListener(RenListVariByHobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes genderCodes in the same order as the genderNames shown in the popup.
		// genderIndex is passed back to the popup when it is next opened.
		activity.genderCode = activity.genderCodes[position];
		activity.genderIndex = position;
		activity.popupWindow.dismiss();

		Log.i("woyaochifan", position + "");
		activity.pageNo = 1;
		activity.people.clear();
		// Notifying here empties the screen at once instead of leaving old rows until the reply
		// arrives.
		activity.adapter.notifyDataSetChanged();
		activity.pageNo = 1;
		activity.dataLoader.queryRecommendCoach(activity, activity.handler,
				activity.pageNo + "", AppConfig.cityCode, activity.hobbyId,
				activity.ageRange, activity.genderCode, activity.sortOrder);

	}

}
