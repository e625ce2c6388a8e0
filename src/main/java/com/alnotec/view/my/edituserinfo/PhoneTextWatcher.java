/*
 * Enables the verify button only when the phone field holds exactly eleven characters, switching
 * its background between the enabled and disabled drawables after every edit.
 */
package com.alnotec.view.my.edituserinfo;

import android.text.Editable;
import android.text.TextWatcher;

import com.alnotec.R;

class PhoneTextWatcher implements TextWatcher {

	final EditPhoneActivity activity;

	PhoneTextWatcher(EditPhoneActivity editPhoneActivity) {
		this.activity = editPhoneActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {

		// Only the length is checked, so ten or twelve characters disable the button, while any
		// eleven characters, digits or not, enable it.
		if (editable.length() != 11) {
			activity.verifyButton
					.setBackgroundResource(R.drawable.bg_edit_phone_flase);
			activity.verifyButton.setClickable(false);
		} else {
			activity.verifyButton
					.setBackgroundResource(R.drawable.bg_edit_phone_true);
			activity.verifyButton.setClickable(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
