/*
 * Click listener that starts a share request for the given post id through a new
 * TwitterShareRequester on each click, passing the activity and comment callback of its
 * FriendCircleAdapter.
 */
package com.alnotec.adapter;

import android.view.View;

import com.alnotec.loader.detail.activity.request.TwitterShareRequester;

class ShareClickListener implements View.OnClickListener
{
    final FriendCircleAdapter adapter;
    private final String text;
    
    ShareClickListener(FriendCircleAdapter adapter, String twitterId)
    {
        this.adapter = adapter;
        this.text = twitterId;
    }

    @Override
    public void onClick(View v)
    {
        new TwitterShareRequester().requestTwitterShare(adapter.activity, adapter.commentCallback, text);
    }
    
}
