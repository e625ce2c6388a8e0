/*
 * Opens the location screen from the popup's replacement button and closes the city popup; taps
 * that FastClickGuard reports as too quick are ignored.
 */
package com.alnotec.view.dialog;

import android.content.Intent;
import android.view.View;

import com.alnotec.util.FastClickGuard;
import com.alnotec.view.gis.locationActivity;

// 单击弹出城市列表---点击重新定位
class LocationClickListener implements View.OnClickListener {
    final VenueCourseFragment fragment;

    LocationClickListener(VenueCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastClick()) {
        } else {
            Intent intent = new Intent(fragment.getActivity(), locationActivity.class);
            fragment.startActivity(intent);
            fragment.popupWindow.dismiss();
            // Clearing the reference lets the fragment's handler and touch listener skip the
            // closed popup.
            fragment.popupWindow = null;
        }
    }
}
