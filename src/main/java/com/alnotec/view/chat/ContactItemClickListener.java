package com.alnotec.view.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.model.Contact2;
import com.alnotec.view.datingfitness.UserProfileActivity;

/**
 * A contact who is already a member opens that member's profile; others are invited with the row's
 * invite button.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneContactActivity activity;

    ContactItemClickListener(PhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact2 contact = (Contact2) activity.contactAdapter.getItem(position);
        if ("false".equals(contact.getRegistered()) || contact.getUserId() == null) {
            return;
        }
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("userId", contact.getUserId());
        activity.startActivity(intent);
    }

}
