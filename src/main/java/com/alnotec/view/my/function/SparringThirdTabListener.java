/*
 * Click handler for the third of three price tabs on the sparring screen: it marks the third tab
 * with selectedIcon and clears the other two. It stores the title of priceLevels entry 2 in
 * selectedValue and sets priceIndex to 2, pending until SparringConfirmListener saves them;
 * priceLevels needs at least three entries.
 */
package com.alnotec.view.my.function;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

class SparringThirdTabListener implements View.OnClickListener {

	final DynamicSparringActivity activity;
	private final TextView firstTab;
	private final TextView secondTab;
	private final TextView thirdTab;
	private final Drawable selectedIcon;
	
	SparringThirdTabListener(DynamicSparringActivity activity, TextView firstTab,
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
		activity.selectedValue = activity.priceLevels.get(2).getTitle();
		activity.priceIndex = 2;
	}
	
}
