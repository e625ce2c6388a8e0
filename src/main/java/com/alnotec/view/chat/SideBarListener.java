/*
 * Jumps the friend list to the first entry under the letter touched on the side bar; the adapter
 * maps the letter's first character to a list position.
 */
package com.alnotec.view.chat;

import android.annotation.SuppressLint;

import com.alnotec.widget.friendlist.SideBar;

class SideBarListener implements SideBar.OnLetterChangedListener {

    final MyFriendActivity friendActivity;

    SideBarListener(MyFriendActivity friendActivity) {
        this.friendActivity = friendActivity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onLetterChanged(String l) {
        int position = friendActivity.friendAdapter
                .getPositionForSection(l.charAt(0));
        // A result of -1 means no entry falls under that letter, so the list stays where it is.
        if (position != -1)
            friendActivity.friendsListView.setSelection(position);
    }

}
