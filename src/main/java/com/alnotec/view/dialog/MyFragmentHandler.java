/*
 * Handler held by MyFragment and passed to MainActivity in onAttach; an MSG_NO_FRIEND_REQUEST
 * message switches the add-friend button to its read image, other messages are ignored.
 */
package com.alnotec.view.dialog;

import android.os.Handler;
import android.os.Message;

import com.alnotec.R;

class MyFragmentHandler extends Handler {

	final MyFragment fragment;

	MyFragmentHandler(MyFragment myFragment) {
		fragment = myFragment;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MyFragment.MSG_NO_FRIEND_REQUEST:
        	this.fragment.addFriendButton.setImageResource(R.drawable.friends_and_chat_read);
        	break;
        }
    }
}
