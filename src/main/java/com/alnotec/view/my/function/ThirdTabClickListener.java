/*
 * Click handler for the third of three price tabs on the schedule screen: it marks the third tab
 * with selectedIcon and clears the other two. It stores the title of priceLevels entry 2 in
 * emptyText, which ConfirmClickListener passes on, and sets selectedPriceIndex to 2; priceLevels
 * needs at least three entries.
 */
package com.alnotec.view.my.function;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

class ThirdTabClickListener implements View.OnClickListener {

	final ScheduleActivity activity;
	private final TextView firstTab;
	private final TextView secondTab;
	private final TextView thirdTab;
	private final Drawable selectedIcon;
	
	ThirdTabClickListener(ScheduleActivity activity, TextView firstTab,
			TextView secondTab, TextView thirdTab, Drawable selectedIcon) {
		this.activity = activity;
		this.firstTab = firstTab;
		this.secondTab = secondTab;
		this.thirdTab = thirdTab;
		this.selectedIcon = selectedIcon;
	}

	@Override
	public void onClick(View v) {
		firstTab.setCompoundDrawables(null, null, null, null);
		secondTab.setCompoundDrawables(null, null, null, null);
		thirdTab.setCompoundDrawables(null, null, selectedIcon, null);
		activity.emptyText = activity.priceLevels.get(2).getTitle();
		activity.selectedPriceIndex = 2;
	}
	
}
