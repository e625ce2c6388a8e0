package com.alnotec.view.my;

import android.view.View;
import android.widget.ImageView;

import com.alnotec.R;
import com.alnotec.coach.CoachReserveService;

/**
 * Click handler for the option dialog of a profile field.
 *
 * The first entry in {@code choices} is the value the user picked. If it
 * differs from the current value, a request is sent and the field row's
 * red dot is hidden; otherwise the dialog is just dismissed.
 */
class ProfileFieldSaveListener implements View.OnClickListener {
	final PersonalInformationActivity.PersonalInfoController owner;
	private final String[] choices;
	private final View anchorView;

	ProfileFieldSaveListener(PersonalInformationActivity.PersonalInfoController controller, String[] values, View anchor) {
		owner = controller;
		choices = values;
		anchorView = anchor;
	}

	@Override
	public void onClick(View view) {
		String value = choices[0];
		if (!value.equals(owner.activity.currentUser.getColorName())) {
			new CoachReserveService().requestReserve(owner.activity,
					owner.activity.messageHandler, value);
			((ImageView) anchorView.findViewById(R.id.iv_to_be_edit_red))
					.setVisibility(View.INVISIBLE);
		} else {
			owner.activity.genderDialog.dismiss();
		}
	}
}
