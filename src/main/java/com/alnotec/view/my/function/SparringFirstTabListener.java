/*
 * Click handler for the first of three price tabs on the sparring screen: it marks the first tab
 * with selectedIcon and clears the other two. It then stores the title of priceLevels entry 0 in
 * selectedValue and sets priceIndex to 0; both stay pending until SparringConfirmListener saves
 * them.
 */
package com.alnotec.view.my.function;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

class SparringFirstTabListener implements View.OnClickListener {

	final DynamicSparringActivity activity;
	private final TextView firstTab;
	private final Drawable selectedIcon;
	private final TextView secondTab;
	private final TextView thirdTab;
	
	SparringFirstTabListener(DynamicSparringActivity activity, TextView firstTab,
			Drawable selectedIcon, TextView secondTab, TextView thirdTab) {
		this.activity = activity;
		this.firstTab = firstTab;
		this.selectedIcon = selectedIcon;
		this.secondTab = secondTab;
		this.thirdTab = thirdTab;
	}

	@Override
	public void onClick(View v) {
		firstTab.setCompoundDrawables(null, null, selectedIcon, null);
		secondTab.setCompoundDrawables(null, null, null, null);
		thirdTab.setCompoundDrawables(null, null, null, null);
		activity.selectedValue = activity.priceLevels.get(0).getTitle();
		activity.priceIndex = 0;
	}
	
}
