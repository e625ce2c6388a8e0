/*
 * Click handler for the second of three price tabs on the sparring screen: it marks the second tab
 * with selectedIcon and clears the other two. It stores the title of priceLevels entry 1 in
 * selectedValue and sets priceIndex to 1, pending until SparringConfirmListener saves them;
 * priceLevels needs at least two entries.
 */
package com.alnotec.view.my.function;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

class SparringSecondTabListener implements View.OnClickListener {

	final DynamicSparringActivity activity;
	private final TextView firstTab;
	private final TextView secondTab;
	private final Drawable selectedIcon;
	private final TextView thirdTab;
	
	SparringSecondTabListener(DynamicSparringActivity activity, TextView firstTab,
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
		activity.selectedValue = activity.priceLevels.get(1).getTitle();
		activity.priceIndex = 1;
	}

}
