/*
 * Opens the twitter detail screen for a tapped hot-list row, passing that item's twitterId. The
 * item is hotList.get(position - 1), so position 1 maps to index 0 and position 0 would give index
 * -1.
 */
package com.alnotec.view.dialog;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.view.socialbusiness.friendcircle.twitter.TwitterDetailActivity;

class TwitterItemClickListener implements AdapterView.OnItemClickListener {

    final FriendCircleFragment fragment;

    TwitterItemClickListener(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("positionnnnnnn", String.valueOf(position));
        Intent intent = new Intent(fragment.getActivity(), TwitterDetailActivity.class);
        intent.putExtra("twitterId", fragment.hotList.get(position - 1).getTwitterId());
        fragment.startActivity(intent);
    }
}
