/*
 * Caps the signature input at 30 characters and shows how many remain.
 */
package com.alnotec.view.my.edituserinfo;

import android.text.Editable;
import android.text.TextWatcher;

class SignTextWatcher implements TextWatcher {

	final EditSignActivity activity;

	SignTextWatcher(EditSignActivity editSignActivity) {
		this.activity = editSignActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Longer text is cut to its first 30 characters and the cursor moved to the end. That
		// setText fires this watcher again, which then takes the else branch and shows 0.
		// Otherwise, for example, 12 characters shows 18 left.
		if (s == null || s.length() > 30) {
			if (s.length() > 30) {
				activity.signInput.setText(activity.signInput.getText()
						.toString().substring(0, 30));
				activity.signInput.setSelection(activity.signInput.length());
			}
		} else {
			activity.lengthCounter
					.setText(String.valueOf(30 - s.length()));// 得到剩余的字数

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
