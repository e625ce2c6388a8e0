/*
 * Starts MyUserDynamicActivity from the fragment's host activity with no extras; getActivity() is
 * used for both the intent and the start.
 */
package com.alnotec.view.dialog;

import android.content.Intent;
import android.view.View;

import com.alnotec.view.my.MyUserDynamicActivity;

class OpenMyDynamicClickListener implements View.OnClickListener {

    final FriendCircleFragment fragment;

    OpenMyDynamicClickListener(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MyUserDynamicActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
