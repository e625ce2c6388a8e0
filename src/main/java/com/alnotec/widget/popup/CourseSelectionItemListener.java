package com.alnotec.widget.popup;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnotec.R;

class CourseSelectionItemListener implements AdapterView.OnItemClickListener {
    final CoachSelectionPopup owner;

    CourseSelectionItemListener(CoachSelectionPopup popup) {
        owner = popup;
    }

    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        TextView selectText = (TextView)itemView.findViewById(R.id.tv_coach_selection_item_select);
        // A position counts as selected once areaMap holds a value for it. A repeat click greys
        // the text and removes the entry.
        if(owner.areaMap.get(position) == null) {
            selectText.setTextColor(Color.parseColor("#ED6A04"));
            // Position 0 gets a fixed label instead of reading loveTags, so loveTags indexes must
            // match list positions from 1.
            if(position == 0) {
                owner.areaMap.put(position, "全部");
            } else {
                owner.areaMap.put(position, owner.loveTags.get(position).getName());
            }
        } else {
            selectText.setTextColor(Color.parseColor("#5D5D5D"));
            owner.areaMap.remove(position);
        }
    }
}
