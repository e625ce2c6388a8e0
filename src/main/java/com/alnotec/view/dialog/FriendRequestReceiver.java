/*
 * On any broadcast it receives, switches the owning fragment's add-friend button to the
 * friends_and_chat_read image; MyFragment registers it for one action.
 */
package com.alnotec.view.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnotec.R;

class FriendRequestReceiver extends BroadcastReceiver {

	final MyFragment fragment;

	FriendRequestReceiver(MyFragment myFragment) {
		fragment = myFragment;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
    	this.fragment.addFriendButton.setImageResource(R.drawable.friends_and_chat_read);
    }
    
}
