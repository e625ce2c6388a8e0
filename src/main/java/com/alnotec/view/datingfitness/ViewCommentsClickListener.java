package com.alnotec.view.datingfitness;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alnotec.view.fitnessbusiness.AllCommnetsActivity;

class ViewCommentsClickListener implements View.OnClickListener {
    final UserProfileActivity this$0;

    ViewCommentsClickListener(UserProfileActivity userProfileActivity) {
        this.this$0 = userProfileActivity;
    }

    @Override
    public void onClick(View paramView) {
        // The check is a string comparison with "0". Any other value, including null, opens the
        // comments list.
        if ("0".equals(this.this$0.commentCount)) {
            Toast.makeText(this.this$0.context, "此用户暂无评价", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this.this$0, AllCommnetsActivity.class);
        // The profile's userId is passed under the key courseId, together with venueOrCourse 149.
        intent.putExtra("courseId", this.this$0.userId);
        intent.putExtra("venueOrCourse", 149);
        this.this$0.startActivity(intent);
    }
}
