/*
 * Handles the two entries of the main activity's publish menu, hiding the release layout before
 * either action.
 */
package com.alnotec.view;

import android.content.Intent;
import android.view.View;

import com.alnotec.R;
import com.alnotec.util.FastClickGuard;
import com.alnotec.view.socialbusiness.createactivity.CreateActivityActivity;

class PublishMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    PublishMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks the guard reports as too fast are dropped before any view changes.
        if (FastClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.ll_publish_dyamic:
                activity.releaseLayout.setVisibility(View.GONE);
                // Publishing a dynamic hands off to the activity's own popup.
                activity.showPublishPopup();
                break;

            case R.id.ll_create_activity:
                activity.releaseLayout.setVisibility(View.GONE);
                // Creating an activity opens a separate screen; any other view id does nothing.
                Intent intent = new Intent(activity, CreateActivityActivity.class);
                activity.startActivity(intent);
                break;

        }
    }

}
