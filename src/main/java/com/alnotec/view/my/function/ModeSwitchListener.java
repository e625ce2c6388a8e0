/*
 * Switch listener on the schedule screen that moves between two modes. Checked shows
 * professionalLayout and loads reserves with "02"; unchecked shows privateChatLayout and loads
 * them with "01", each behind a loading dialog. While switchChecked is false, a change only sets
 * the flag, so that change loads nothing and leaves the layouts as they are.
 */
package com.alnotec.view.my.function;

import android.view.View;
import android.widget.CompoundButton;

import com.alnotec.util.LoadingDialog;

class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final ScheduleActivity activity;

	ModeSwitchListener(ScheduleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// while the flag is unset, a change only sets it
		if (isChecked) {
			if (activity.switchChecked) {
				activity.privateChatLayout.setVisibility(View.GONE);
				activity.professionalLayout.setVisibility(View.VISIBLE);
				LoadingDialog.showLoadingDialog(activity, "正在开启专业模式......");
				activity.scheduleService.loadMyReserves(activity, activity.handler, "02");
			} else {
				activity.switchChecked = true;
			}
		} else {
			if (activity.switchChecked) {
				activity.professionalLayout.setVisibility(View.GONE);
				activity.privateChatLayout.setVisibility(View.VISIBLE);
				LoadingDialog.showLoadingDialog(activity, "正在开启私聊模式......");
				activity.scheduleService.loadMyReserves(activity, activity.handler, "01");
			} else {
				activity.switchChecked = true;
			}
		}
	}

}
