/*
 * Main-thread handler that updates ChatActivity's follow state from message codes. Code 56 reports
 * a follow result, 55 starts a friend check, and 175, 176, 185 and 186 set isFriend and show or
 * hide the follow bar and button. isFriend is the flag SendEditorActionListener checks before
 * sending.
 */
package com.alnotec.view.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.util.ResultCodeHandler;

import org.json.JSONObject;

class FocusStateHandler extends Handler {

	final ChatActivity activity;

	FocusStateHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj is cast for every code, so senders must pass a JSONObject or null; only case 56
		// reads it.
		JSONObject jsonObject = (JSONObject) msg.obj;
		switch (msg.what) {
		case 56:
			if (jsonObject != null) {
				ResultCodeHandler.showResultMessage(jsonObject, activity);
			} else {
				Toast.makeText(activity, "关注失败!", Toast.LENGTH_SHORT).show();
			}
			break;
		case 55:
			// Starts a new friend check with the activity's messageHandler and the chat partner's
			// userId.
			activity.chatInfoLoader.startFriendCheck(activity, activity.messageHandler,
					activity.userId);
			break;
		// Friend state: the follow bar and button are both hidden.
		case 175:
			activity.isFriend = true;
			activity.focusLayout.setVisibility(View.GONE);
			activity.focusButton.setVisibility(View.GONE);
			break;
		case 176:
			activity.isFriend = false;
			activity.focusLayout.setVisibility(View.VISIBLE);
			activity.focusButton.setVisibility(View.VISIBLE);
			activity.focusButton.setClickable(true);
			break;
		case 185:
			activity.isFriend = false;
			activity.focusLayout.setVisibility(View.VISIBLE);
			activity.focusButton.setVisibility(View.VISIBLE);
			activity.focusPrompt.setText("您还未关注对方，请关注后进行私聊");
			activity.focusButton.setClickable(true);
			break;
		// Only this state sets a greyed button image and makes the button unclickable; the other
		// non-friend states leave the image as it was and keep the button clickable.
		case 186:
			activity.isFriend = false;
			activity.focusLayout.setVisibility(View.VISIBLE);
			activity.focusButton.setVisibility(View.VISIBLE);
			activity.focusPrompt.setText("对方暂时还未关注您，请耐心等待");
			activity.focusButton.setImageResource(R.drawable.focus_add_no_select);
			activity.focusButton.setClickable(false);
			break;
		}
	}

}
