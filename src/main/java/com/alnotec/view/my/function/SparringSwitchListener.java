/*
 * Turns switch changes on a DynamicSparringActivity into update requests through scheduleLoader.
 * Checking sends code "02" and unchecking sends "01"; each request shows a loading dialog, and
 * showSwitch records the requested state.
 */
package com.alnotec.view.my.function;

import android.widget.CompoundButton;

import com.alnotec.util.LoadingDialog;

class SparringSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final DynamicSparringActivity activity;

	SparringSwitchListener(DynamicSparringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (activity.vipEnabled) {
				activity.showSwitch = true;
				LoadingDialog.showLoadingDialog(activity, "正在开启......");
				activity.scheduleLoader.updateReserveConvert(
						activity, activity.responseHandler,
						"02");
			} else {
				// While vipEnabled is false, a change sends nothing and only sets the flag to
				// true, so only later changes send a request.
				activity.vipEnabled = true;
			}
		} else {
			if (activity.vipEnabled) {
				activity.showSwitch = false;
				LoadingDialog.showLoadingDialog(activity, "正在关闭......");
				activity.scheduleLoader.updateReserveConvert(
						activity, activity.responseHandler,
						"01");
			} else {
				activity.vipEnabled = true;
			}
		}

	}
}
