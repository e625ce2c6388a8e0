/*
 * Opens the full comment list for the viewed user, or shows a toast instead when the activity's
 * commentCount is exactly "0".
 */
package com.alnotec.view.datingfitness;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alnotec.view.fitnessbusiness.AllCommnetsActivity;

class ViewCommentsClickListener implements View.OnClickListener {
    final UserProfileActivity activity;

    ViewCommentsClickListener(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override
    public void onClick(View v) {
        // Only the string "0" blocks the list; a null or any other count still opens it.
        if ("0".equals(this.activity.commentCount)) {
            Toast.makeText(this.activity.context, "此用户暂无评价", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id travels under the key courseId, alongside the fixed venueOrCourse value 149.
        Intent intent = new Intent(this.activity, AllCommnetsActivity.class);
        intent.putExtra("courseId", this.activity.userId);
        intent.putExtra("venueOrCourse", 149);
        this.activity.startActivity(intent);
    }
}
