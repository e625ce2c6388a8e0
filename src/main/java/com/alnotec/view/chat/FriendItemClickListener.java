/*
 * Opens a chat with the tapped friend. The nickname comes from the adapter item at the position,
 * while the user id and head url come from friendList at the same position, so both must keep the
 * same order. All three are passed to ChatActivity as extras.
 */
package com.alnotec.view.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.model.Contact2;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final MyFriendActivity friendActivity;

    FriendItemClickListener(MyFriendActivity friendActivity) {
        this.friendActivity = friendActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        String userName = ((Contact2) friendActivity.friendAdapter
                .getItem(position)).getNickName();
        Intent intent = new Intent(friendActivity, ChatActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("userId", friendActivity.friendList
                .get(position).getUserId());
        intent.putExtra("headUrl", friendActivity.friendList
                .get(position).getHeadUrl());
        friendActivity.startActivity(intent);
    }

}
