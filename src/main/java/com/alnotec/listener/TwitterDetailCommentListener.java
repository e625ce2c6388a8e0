/*
 * Click handler that starts TwitterDetailActivity from the stored activity with the stored
 * twitterId. It never reads the clicked view, so the activity and id fixed when it is built decide
 * where every click goes.
 */
package com.alnotec.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alnotec.view.socialbusiness.friendcircle.twitter.TwitterDetailActivity;

public class TwitterDetailCommentListener implements View.OnClickListener {

    private Activity activity;
    private String twitterId;

    public TwitterDetailCommentListener(Activity activity, String twitterId) {
        this.activity = activity;
        this.twitterId = twitterId;
    }

    @Override
    public void onClick(View v) {
        Intent intentArrive = new Intent(activity, TwitterDetailActivity.class);
        intentArrive.putExtra("twitterId", twitterId);
        // The detail screen gets this extra next to twitterId; TwitterDetailPraiseListener sends a
        // WhoPraised extra here instead.
        intentArrive.putExtra("checkComment", "123");
        activity.startActivity(intentArrive);
    }


}
