/*
 * Click handler for the first of three price tabs on the schedule screen: it marks the first tab
 * with selectedIcon, clears the icon on the other two, and records the choice by copying the title
 * of priceLevels entry 0 into emptyText and setting selectedPriceIndex to 0.
 */
package com.alnotec.view.my.function;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

class FirstTabClickListener implements View.OnClickListener {

	final ScheduleActivity activity;
	private final TextView firstTab;
	private final Drawable selectedIcon;
	private final TextView secondTab;
	private final TextView thirdTab;

	FirstTabClickListener(ScheduleActivity activity, TextView firstTab,
			Drawable selectedIcon, TextView secondTab, TextView thirdTab) {
		this.activity = activity;
		this.firstTab = firstTab;
		this.selectedIcon = selectedIcon;
		this.secondTab = secondTab;
		this.thirdTab = thirdTab;
	}

	@Override
	public void onClick(View v) {
		// setCompoundDrawables draws the icon only if its bounds were set beforehand.
		firstTab.setCompoundDrawables(null, null, selectedIcon, null);
		secondTab.setCompoundDrawables(null, null, null, null);
		thirdTab.setCompoundDrawables(null, null, null, null);
		activity.emptyText = activity.priceLevels.get(0).getTitle();
		activity.selectedPriceIndex = 0;
	}

}
