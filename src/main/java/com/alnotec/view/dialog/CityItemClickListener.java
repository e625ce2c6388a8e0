/*
 * Handles a tap in the location popup's city grid. It rebuilds the global city name and code from
 * the tapped entry and relabels the location button. It then resets paging, reloads venues and
 * closes the popup.
 */
package com.alnotec.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final VenueCourseFragment fragment;

    CityItemClickListener(VenueCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (ValidateUtils.areAllNotEmpty(AppConfig.cityName)) {
            // Keeps only the part before the first dash; a stored name without a dash is used
            // whole as that part.
            String[] a = AppConfig.cityName.split("-");
            if (ValidateUtils.areAllNotEmpty(a[0])) {
                // Example: 北京-海淀 with the 全城 entry tapped becomes 北京-全城, and the button then shows
                // just 北京.
                AppConfig.cityName = a[0] + "-" + fragment.cityItems.get(position).getTitle();
                AppConfig.cityCode = fragment.cityItems.get(position).getDescription();// 保存城市ID

                if (AppConfig.cityName.contains("-全城")) {
                    fragment.locationButton.setText(AppConfig.cityName.replace("-全城", ""));
                } else {
                    fragment.locationButton.setText(AppConfig.cityName);
                }
                fragment.searchPage = 1;
                fragment.venuePage = 1;
                fragment.venueList.clear();
                fragment.loadVenues();
                fragment.popupWindow.dismiss();
            }
        }

    }
}
