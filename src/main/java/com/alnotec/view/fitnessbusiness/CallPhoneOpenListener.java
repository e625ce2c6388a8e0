package com.alnotec.view.fitnessbusiness;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Calls the course's phone number from the call dialog (ACTION_CALL, needs CALL_PHONE).
 */
class CallPhoneOpenListener implements View.OnClickListener {
	final CourseInfoActivity activity;

	CallPhoneOpenListener(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.phoneNumber)));
	}
}
