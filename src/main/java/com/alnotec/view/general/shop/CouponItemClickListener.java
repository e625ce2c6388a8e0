/*
 * Keeps at most one coupon selected in CouponUseActivity.selectedCoupons, keyed by its index in
 * coupons, then redraws the list from that map.
 */
package com.alnotec.view.general.shop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.alnotec.R;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
	final CouponUseActivity activity;

	CouponItemClickListener(CouponUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RadioButton rbtn = (RadioButton) view.findViewById(R.id.rb_coupons_use);
		rbtn.setChecked(true);
		// List positions are one ahead of coupons indices, so tapping position 3 toggles index 2.
		// Tapping the coupon that is already selected clears the selection.
		if (activity.selectedCoupons.get(position - 1) == null) {
			activity.selectedCoupons.clear();
			activity.selectedCoupons.put(position - 1, activity.coupons.get(position - 1));
		} else {
			activity.selectedCoupons.clear();
		}
		activity.couponAdapter.notifyDataSetChanged();
	}

}
