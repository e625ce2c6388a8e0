/*
 * Click handler for the second of three price tabs on the schedule screen: it marks the second tab
 * with selectedIcon, clears the other two and stores the title of priceLevels entry 1 in
 * emptyText, the value ConfirmClickListener later passes to loadReserveByPage. priceLevels must
 * hold at least two entries.
 */
package com.alnotec.view.my.function;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

class SecondTabClickListener implements View.OnClickListener {

	final ScheduleActivity activity;
	private final TextView firstTab;
	private final TextView secondTab;
	private final Drawable selectedIcon;
	private final TextView thirdTab;

	SecondTabClickListener(ScheduleActivity activity, TextView firstTab,
			TextView secondTab, Drawable selectedIcon, TextView thirdTab) {
		this.activity = activity;
		this.firstTab = firstTab;
		this.secondTab = secondTab;
		this.selectedIcon = selectedIcon;
		this.thirdTab = thirdTab;
	}

	@Override
	public void onClick(View v) {
		firstTab.setCompoundDrawables(null, null, null, null);
		secondTab.setCompoundDrawables(null, null, selectedIcon, null);
		thirdTab.setCompoundDrawables(null, null, null, null);
		activity.emptyText = activity.priceLevels.get(1).getTitle();
		activity.selectedPriceIndex = 1;
	}

}
