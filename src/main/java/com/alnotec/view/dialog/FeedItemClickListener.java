/*
 * Opens the detail screen for a tapped friend-circle feed row, choosing the screen by the item's
 * type. Each lookup subtracts the list's header view count from the adapter position; for example,
 * position 3 with 1 header reads friendsList index 2.
 */
package com.alnotec.view.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnotec.view.socialbusiness.friendcircle.activity.ActivityDetailActivity;
import com.alnotec.view.socialbusiness.friendcircle.twitter.TwitterDetailActivity;

class FeedItemClickListener implements AdapterView.OnItemClickListener {

    final FriendCircleFragment fragment;

    FeedItemClickListener(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 0 opens the twitter detail screen and type 1 opens the activity detail screen. Any
        // other type does nothing, and a tap on a header gives a negative index.
        if (fragment.friendsList
                .get(position - fragment.friendsListView.getRefreshableView().getHeaderViewsCount())
                .getType() == 0) {
            Intent intent = new Intent(fragment.getActivity(), TwitterDetailActivity.class);
            intent.putExtra("twitterId", fragment.friendsList
                    .get(position - fragment.friendsListView.getRefreshableView()
                            .getHeaderViewsCount()).getTwitterId());

            fragment.getActivity().startActivity(intent);
        } else if (fragment.friendsList
                .get(position - fragment.friendsListView.getRefreshableView()
                        .getHeaderViewsCount()).getType() == 1) {
            Intent intent = new Intent(fragment.getActivity(), ActivityDetailActivity.class);
            // Both screens receive the item's id under the same extra key, twitterId.
            intent.putExtra("twitterId", fragment.friendsList
                    .get(position - fragment.friendsListView.getRefreshableView()
                            .getHeaderViewsCount()).getTwitterId());

            fragment.getActivity().startActivity(intent);
        }
    }
}
