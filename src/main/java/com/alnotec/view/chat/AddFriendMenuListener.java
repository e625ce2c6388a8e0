/*
 * Handles taps on the add-friend popup of MyFriendActivity. Each of the three recognised view ids
 * starts a different activity from the friend screen and then dismisses addFriendPopup, so the
 * popup does not stay open behind the new screen. Taps on any other view do nothing.
 */
package com.alnotec.view.chat;

import android.content.Intent;
import android.view.View;

import com.alnotec.R;
import com.alnotec.view.my.qrcode.MipcaActivityCapture;
import com.alnotec.view.socialbusiness.AddFriendActivity;

// 添加好友菜单
class AddFriendMenuListener implements View.OnClickListener {

	/**
	 * Owning screen, which gives both the context for each Intent and the popup to close.
	 */
	final MyFriendActivity friendActivity;

	AddFriendMenuListener(MyFriendActivity friendActivity) {
		this.friendActivity = friendActivity;
	}

	@Override
	public void onClick(View v) {
		// The ids are compared in turn, and only the matching branch starts an activity.
		if (v.getId() == R.id.tv_add_Friend_distance) {
			// 扫一扫
			Intent intent5 = new Intent(friendActivity,
					MipcaActivityCapture.class);
			friendActivity.startActivity(intent5);
			friendActivity.addFriendPopup.dismiss();
		} else if (v.getId() == R.id.tv_add_Friend_time) {
			// 通讯录
			Intent intent6 = new Intent(friendActivity,
					PhoneContactActivity.class);
			friendActivity.startActivity(intent6);
			friendActivity.addFriendPopup.dismiss();
		} else if (v.getId() == R.id.tv_nearby_user) {
			// 附近的人
			Intent intent6 = new Intent(friendActivity,
					AddFriendActivity.class);
			friendActivity.startActivity(intent6);
			friendActivity.addFriendPopup.dismiss();
		}
	}

}
