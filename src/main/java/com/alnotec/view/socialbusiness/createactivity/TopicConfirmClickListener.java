/*
 * Validates the activity topic typed into a popup and, when it passes, closes the popup and shows
 * the topic on the activity.
 */
package com.alnotec.view.socialbusiness.createactivity;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alnotec.util.ValidateUtils;

class TopicConfirmClickListener implements View.OnClickListener {
	final CreateActivityActivity activity;
	private final EditText topicInput;
	private final PopupWindow popup;

	TopicConfirmClickListener(CreateActivityActivity activity,
			EditText topicInput, PopupWindow popup) {
		this.activity = activity;
		this.topicInput = topicInput;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (this.topicInput.getText().toString().equals("")) {
			Toast.makeText(this.activity.context, "请填写活动主题", Toast.LENGTH_SHORT).show();
			return;
		}
		// The length check runs on the untrimmed text, so surrounding spaces count: "  ab " passes
		// with length 5 and is then shown as "ab".
		if (this.topicInput.getText().toString().length() < 4) {
			Toast.makeText(this.activity.context, "字数不足4", Toast.LENGTH_SHORT).show();
			return;
		}

		this.popup.dismiss();
		// The popup is dismissed before the text is set. The trimmed text goes through
		// ValidateUtils.toHalfWidth first.
		this.activity.themeText.setText(ValidateUtils
				.toHalfWidth(this.topicInput.getText().toString().trim()));
		return;
	}
}
