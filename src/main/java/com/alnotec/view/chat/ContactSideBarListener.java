package com.alnotec.view.chat;

import com.alnotec.widget.friendlist.SideBar;

/**
 * Scrolls the phone contacts to the first one under the touched letter.
 */
class ContactSideBarListener implements SideBar.OnLetterChangedListener {

    final PhoneContactActivity activity;

    ContactSideBarListener(PhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String l) {
        // The adapter is set once the server has answered; before that there is nothing to scroll.
        if (activity.contactAdapter == null) {
            return;
        }
        int position = activity.contactAdapter.getPositionForSection(l.charAt(0));
        if (position != -1)
            activity.contactListView.setSelection(position);
    }

}
