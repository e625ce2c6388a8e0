/*
 * Opens the full comment list for the current user, or shows a short toast that the user has no
 * reviews when the activity's commentCount is the string 0.
 */
package com.alnotec.view.my;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alnotec.util.AppConfig;
import com.alnotec.view.fitnessbusiness.AllCommnetsActivity;

class CommentsClickListener implements View.OnClickListener {
    final MyUserDynamicActivity activity;

    CommentsClickListener(MyUserDynamicActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // A null commentCount does not match, so it falls through to opening the list.
        if ("0".equals(this.activity.commentCount)){
            Toast.makeText(this.activity.context, "此用户暂无评价", Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent(this.activity, AllCommnetsActivity.class);
            // The logged-in member id travels under the courseId key.
            intent.putExtra("courseId", AppConfig.UserSession.getMemberId());
            intent.putExtra("venueOrCourse", 149);
            this.activity.startActivity(intent);
        }
    }
}
