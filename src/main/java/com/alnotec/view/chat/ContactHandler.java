/*
 * Runs on the looper of the thread that created it and applies the results of the contact lookups
 * to PhoneContactActivity. Code 84 stores the invite text from msg.obj. Code 167 reads
 * activity.json, which the lookup thread fills before posting, and marks the matching contacts as
 * members. Codes 167 and 168 and any exception all end in showContacts, which marks every
 * undecided contact as a non-member and rebuilds the list adapter, so the list appears whatever
 * the outcome.
 */
package com.alnotec.view.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnotec.adapter.ContactAdapter;
import com.alnotec.model.Contact2;
import com.alnotec.util.ResultCodeHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 84: the invite text, kept for the invite button (85, no text, leaves it empty). 167/168: which
 * contacts are members (activity.json); the list is shown either way, members with their follow state.
 */
class ContactHandler extends Handler {

    final PhoneContactActivity activity;

    ContactHandler(PhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
            case 84:
                JSONObject tip = ((JSONObject) msg.obj).getJSONObject("data");
                activity.inviteText = tip.getString("tipContent");
                break;
            case 167:
                // Each member is matched by telephone against every contact, so a number saved
                // under two contacts marks both.
                JSONArray members = activity.json.getJSONObject("data").getJSONArray("entity");
                for (int i = 0; i < members.length(); i++) {
                    JSONObject member = members.getJSONObject(i);
                    for (Contact2 contact : activity.contacts) {
                        if (member.getString("telephone").equals(contact.getPhone())) {
                            contact.setId(member.getString("id"));
                            contact.setPhotoPath(member.optString("shortHeaderPhotoPath"));
                            // Registered is kept as the string "true" or "false"; null means
                            // undecided, and showContacts turns it into "false".
                            contact.setRegistered("true");
                            contact.setFollowState(member.optString("followState"));
                        }
                    }
                }
                showContacts();
                break;
            case 168:
                if (activity.json != null) {
                    ResultCodeHandler.showResultMessage(activity.json, activity);
                } else {
                    Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
                }
                showContacts();
                break;
            }
        } catch (Exception e) {
            // A malformed reply still shows the list, with no contact marked as a member.
            e.printStackTrace();
            showContacts();
        }
    }

    /** Contacts the server did not name as members are offered the invite button. */
    private void showContacts() {
        for (Contact2 contact : activity.contacts) {
            if (contact.getRegistered() == null) {
                contact.setRegistered("false");
            }
        }
        // The adapter is stored on the activity as well as set on the list, because the side bar
        // and item click listeners read activity.contactAdapter.
        activity.contactAdapter = new ContactAdapter(activity, activity.contacts);
        activity.contactListView.setAdapter(activity.contactAdapter);
    }

}
