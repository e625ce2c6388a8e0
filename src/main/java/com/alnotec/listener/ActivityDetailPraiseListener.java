/*
 * Click handler that starts ActivityDetailActivity from the stored activity with the stored
 * twitterId. It never reads the clicked view, so the activity and id fixed when it is built decide
 * where every click goes.
 */
package com.alnotec.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alnotec.view.socialbusiness.friendcircle.activity.ActivityDetailActivity;

public class ActivityDetailPraiseListener implements View.OnClickListener {

    private Activity activity;
    private String twitterId;

    public ActivityDetailPraiseListener(Activity activity, String twitterId) {
        this.activity = activity;
        this.twitterId = twitterId;
    }

    @Override
    public void onClick(View v) {
        Intent intentArrive = new Intent(activity, ActivityDetailActivity.class);
        intentArrive.putExtra("twitterId", twitterId);
        // The detail screen gets this extra next to twitterId; ActivityDetailCommentListener sends
        // a checkComment extra here instead.
        intentArrive.putExtra("WhoPraised", "123");
        activity.startActivity(intentArrive);
    }
}
