/*
 * Unchecks the previous payment box when another one is checked, and mirrors the choice into
 * AppConfig.payType. Checking a box first unchecks the earlier choice if its row is on screen,
 * then stores the new box id, which is its position, as selectedId. Unchecking clears the choice.
 */
package com.alnotec.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alnotec.util.AppConfig;

class PayTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PayTypeAdapter adapter;

    PayTypeCheckListener(PayTypeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (adapter.selectedId != -1) {
                // Child views are indexed from the first visible row, so the old choice's child
                // index is its position minus getFirstVisiblePosition. Example: selectedId 3 with
                // first visible 2 gives child 1; a negative result means the row has scrolled off
                // above, and it is skipped.
                int more = adapter.selectedId - adapter.listView.getFirstVisiblePosition();
                if (more >= 0) {
                    View v = adapter.listView.getChildAt(more);
                    if (v != null) {
                        CheckBox cb = (CheckBox) v.findViewById(adapter.selectedId);
                        if (cb != null) {
                            cb.setChecked(false);
                        }
                    }
                }
            }
            adapter.selectedId = buttonView.getId();
            AppConfig.payType = adapter.selectedId;
        } else {
            // This is the same lookup as above; when the box being unchecked is itself the chosen
            // one, setting it unchecked again changes nothing.
            int more = adapter.selectedId - adapter.listView.getFirstVisiblePosition();
            View v = adapter.listView.getChildAt(more);
            if (v != null) {
                CheckBox cb = (CheckBox) v.findViewById(adapter.selectedId);
                if (cb != null) {
                    cb.setChecked(false);
                }
            }
            adapter.selectedId = -1;
            // With no choice made, payType is set to 13 rather than to a row index.
            AppConfig.payType = 13;
        }
    }
}
