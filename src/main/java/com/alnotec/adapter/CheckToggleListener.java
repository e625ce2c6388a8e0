/*
 * Flips the checked state of one row in a MemberManagementAdapter. It reads the flag at its
 * position in the adapter's shared checkedStates list, swaps the button image to match the new
 * state and writes the flipped flag back.
 */
package com.alnotec.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.alnotec.R;

class CheckToggleListener implements View.OnClickListener {
    final MemberManagementAdapter owner;
    private final ImageButton checkButton;
    private final int position;

    CheckToggleListener(MemberManagementAdapter owner, int position, ImageButton checkButton) {
        this.owner = owner;
        this.position = position;
        this.checkButton = checkButton;
    }

    @Override
    public void onClick(View v) {
        // checkedStates must hold an entry for this position; the flag is unboxed, so a missing
        // index or a null entry throws.
        boolean isCheck = owner.checkedStates.get(position);
        if (!isCheck) {
            checkButton.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.checkok));
            owner.checkedStates.set(position, true);
        } else {
            checkButton.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.checkno));
            owner.checkedStates.set(position, false);
        }
    }
}
