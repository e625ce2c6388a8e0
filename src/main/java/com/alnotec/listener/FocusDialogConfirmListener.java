/*
 * Positive-button handler for FocusButtonListener's confirm dialog. It applies toggleFocus's state
 * change directly to that listener's fields, 00↔10 and 01↔11, with the matching icon. Its
 * startWorkerOne flag is false when entering a 1x state and true when returning to 0x. It shows no
 * popup.
 */
package com.alnotec.listener;

import android.content.DialogInterface;

/**
 * 关注监听器的确认按钮监听
 */
class FocusDialogConfirmListener implements DialogInterface.OnClickListener {
	final FocusButtonListener outerListener;

	FocusDialogConfirmListener(FocusButtonListener outerListener) {
		this.outerListener = outerListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关注与取消关注的按钮改变
		if ("00".equals(outerListener.followState)) {
			// 加关注
			outerListener.followState = "10";
			outerListener.followButton.setImageResource(outerListener.followIconRes);
			outerListener.focusRequest.startWorkerOne(outerListener.activity, outerListener.profileListener, outerListener.userId, false);
		} else if ("10".equals(outerListener.followState)) {
			// 取消关注
			outerListener.followState = "00";
			outerListener.followButton.setImageResource(outerListener.unfollowIconRes);
			outerListener.focusRequest.startWorkerOne(outerListener.activity, outerListener.profileListener, outerListener.userId, true);
		} else if ("01".equals(outerListener.followState)) {
			// 加特别关注
			outerListener.followState = "11";
			outerListener.followButton.setImageResource(outerListener.followAltIconRes);
			outerListener.focusRequest.startWorkerOne(outerListener.activity, outerListener.profileListener, outerListener.userId, false);
		} else if ("11".equals(outerListener.followState)) {
			// 取消特别关注
			outerListener.followState = "01";
			outerListener.followButton.setImageResource(outerListener.unfollowAltIconRes);
			outerListener.focusRequest.startWorkerOne(outerListener.activity, outerListener.profileListener, outerListener.userId, true);
		}
		// This runs after the branches, so a UserProfileActivity host gets the new state; with an
		// unknown state it gets the unchanged value.
		if (outerListener.activity instanceof com.alnotec.view.datingfitness.UserProfileActivity) ((com.alnotec.view.datingfitness.UserProfileActivity) outerListener.activity).pendingFollowerType = outerListener.followState;
		// Dismissed last, after the state, the icon and the request are all updated.
		dialog.dismiss();
	}
}
