/*
 * Applies a gender choice from the filter popup: it maps the chosen row to a gender code, records
 * the row for preselection, closes the popup, empties the coach list and requests page 1 again.
 */
package com.alnotec.view.dialog;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.util.AppConfig;

class GenderFilterListener implements AdapterView.OnItemClickListener {
    final ExerciseFragment fragment;

    GenderFilterListener(ExerciseFragment ctx) {
        fragment = ctx;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        fragment.filterGender = fragment.genderCodes[position];
        fragment.selectedGender = position;
        fragment.filterPopup.dismiss();
        Log.i("woyaochifan", String.valueOf(position) + "");
        // Resetting before the query makes the reply refill the cleared list from page 1; that
        // code-17 reply then moves pageIndex to 2.
        fragment.pageIndex = 1;
        fragment.userList.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.pageIndex = 1;
        fragment.dataRequester.queryRecommendCoach(fragment.getActivity(), fragment.resultHandler,
                String.valueOf(fragment.pageIndex), fragment.filterCity, fragment.filterHobby,
                fragment.filterAge, fragment.filterGender, "");

    }
}
