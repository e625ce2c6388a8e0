/*
 * Toggles a coach row's selection on tap. CoachSelectionPopup's loveMap, keyed by row position,
 * records which rows are selected, and the row's select text is recoloured to match.
 */
package com.alnotec.widget.popup;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnotec.R;

class CoachSelectionItemListener implements AdapterView.OnItemClickListener {
    final CoachSelectionPopup owner;

    CoachSelectionItemListener(CoachSelectionPopup popup) {
        owner = popup;
    }

    /**
     * The text is highlighted first and greyed again only if the position already has a loveMap
     * entry, which that repeat tap removes.
     */
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        TextView selectText = (TextView)itemView.findViewById(R.id.tv_coach_selection_item_select);
        selectText.setTextColor(Color.parseColor("#ED6A04"));
        if(this.owner.loveMap.get(position) == null) {
            if(position == 0) {
                // Row 0 is recorded with an empty string rather than a coach description.
                this.owner.loveMap.put(position, "");
            } else {
                // Keys are row positions, so owner.coaches must list coaches in the same order as
                // the rows.
                this.owner.loveMap.put(position, this.owner.coaches.get(position).getDescription());
            }
        } else {
            selectText.setTextColor(Color.parseColor("#5D5D5D"));
            this.owner.loveMap.remove(position);
        }
    }
}
