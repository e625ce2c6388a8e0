package com.alnotec.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alnotec.model.Contact2;
import com.alnotec.view.chat.PhoneContactActivity;

/**
 * Invite button of a phone contact who is not a member: opens the SMS app addressed to the contact
 * with the server's invite text.
 */
class InviteContactListener implements View.OnClickListener {
	final ContactAdapter adapter;
	private final Contact2 contact;

	InviteContactListener(ContactAdapter adapter, Contact2 contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.getPhone()));
		intent.putExtra("sms_body", ((PhoneContactActivity) adapter.activity).inviteText);
		adapter.activity.startActivity(intent);
	}
}
