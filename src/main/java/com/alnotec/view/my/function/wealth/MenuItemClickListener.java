/*
 * Opens a screen from MyJJWalletActivity's menu list, chosen by the position of the tapped row.
 */
package com.alnotec.view.my.function.wealth;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.view.my.function.IntegralRecordActivity;
import com.alnotec.view.my.function.MyCoupons;
import com.alnotec.view.my.function.MyFitenessCardActivity;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MyJJWalletActivity activity;

	MenuItemClickListener(MyJJWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows 0 to 3 open MyWealthActivity, MyFitenessCardActivity, MyCoupons and
		// IntegralRecordActivity, in that order. Any other position does nothing, so a new menu
		// row needs a matching case here.
		switch (position) {
		case 0:
			Intent intent1 = new Intent(activity, MyWealthActivity.class);
			activity.startActivity(intent1);
			break;
		case 1:
			Intent intent2 = new Intent(activity, MyFitenessCardActivity.class);
			activity.startActivity(intent2);
			break;
		case 2:
			Intent intent3 = new Intent(activity, MyCoupons.class);
			activity.startActivity(intent3);
			break;
		case 3:
			Intent intent4 = new Intent(activity, IntegralRecordActivity.class);
			activity.startActivity(intent4);
			break;
		}
	}

}
