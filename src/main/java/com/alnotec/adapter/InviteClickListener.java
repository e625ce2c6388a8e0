/*
 * Click listener that asks TwitterShareRequester to share the post whose id it was given, using
 * the activity and comment callback read from the FriendCircleAdapter it holds.
 */
package com.alnotec.adapter;

import android.view.View;

import com.alnotec.loader.detail.activity.request.TwitterShareRequester;

class InviteClickListener implements View.OnClickListener
{
    final FriendCircleAdapter adapter;
    private final String text;
    
    InviteClickListener(FriendCircleAdapter adapter, String twitterId)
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
