/*
 * Passes each edit of the contact filter box to PhoneContactActivity.filterContacts as the whole
 * current text, so filtering always runs on the full query rather than on the changed characters
 * alone.
 */
package com.alnotec.view.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the phone contacts as the user types in the filter box.
 */
class ContactFilterTextWatcher implements TextWatcher {

    final PhoneContactActivity activity;

    ContactFilterTextWatcher(PhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filterContacts(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
