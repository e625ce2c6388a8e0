/*
 * Passes each edit of the friend filter box to MyFriendActivity.filterFriends as the whole current
 * text, so filtering always runs on the full query rather than on the changed characters alone.
 */
package com.alnotec.view.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the friend list as the user types in the filter box.
 */
class FilterTextWatcher implements TextWatcher {

    final MyFriendActivity friendActivity;

    FilterTextWatcher(MyFriendActivity friendActivity) {
        this.friendActivity = friendActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        friendActivity.filterFriends(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
