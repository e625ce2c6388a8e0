package com.alnotec.view.chat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;

import org.json.JSONException;

class FriendsHandler extends Handler {

    final MyFriendActivity friendActivity;

    FriendsHandler(MyFriendActivity friendActivity) {
        this.friendActivity = friendActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 167:
            Log.i("JsonFriendsResult", friendActivity.responseJson.toString());
            friendActivity.new LoadFriendsTask(friendActivity.loadingView)
                    .execute(0);
            break;
        case 168:
            Toast.makeText(friendActivity, "请求失败", Toast.LENGTH_SHORT).show();
            break;
        case 11:
            if (friendActivity.friendJson != null) {
                ResultCodeHandler.showResultMessage(friendActivity.friendJson,
                        friendActivity);
            } else {
                friendActivity.messageScrollView.setVisibility(View.GONE);
            }
            break;
        case 10:
            String commentSize = null;
            String coachSize = null;
            String addFriend = null;
            String system = null;
            String thumbUp = null;
            try {
                coachSize = friendActivity.friendJson.getJSONObject(
                        "data").getJSONObject(
                        "entity").getString("coachSize");
                addFriend = friendActivity.friendJson.getJSONObject(
                        "data").getJSONObject(
                        "entity").getString("addfriendSize");
                commentSize = friendActivity.friendJson.getJSONObject(
                        "data").getJSONObject(
                        "entity").getString("commentSize");
                system = friendActivity.friendJson
                        .getJSONObject("data")
                        .getJSONObject("entity").getString("pushSize");
                thumbUp = friendActivity.friendJson
                        .getJSONObject("data")
                        .getJSONObject("entity").getString("thumbSize");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            int redDotTotalNumber = 0;
            if (ValidateUtils.areAllNotEmpty(coachSize) & ValidateUtils.areAllNotEmpty(addFriend)
                    & ValidateUtils.areAllNotEmpty(commentSize) & ValidateUtils.areAllNotEmpty(system)
                    & ValidateUtils.areAllNotEmpty(thumbUp)) {
                redDotTotalNumber = Integer.parseInt(coachSize)
                        + Integer.parseInt(addFriend)
                        + Integer.parseInt(commentSize)+ Integer.parseInt(system)
                        + Integer.parseInt(thumbUp);
            }
            if (redDotTotalNumber == 0) {
                friendActivity.messageCountText.setVisibility(View.INVISIBLE);
            } else {
                friendActivity.messageCountText.setText(redDotTotalNumber + "");
            }
            // 教练红点
            if (!"0".equals(coachSize)) {
                friendActivity.redYuejian.setVisibility(View.VISIBLE);
                friendActivity.redYuejian.setText(coachSize);
            } else {
                friendActivity.redYuejian.setVisibility(View.INVISIBLE);
            }
            // 添加好友红点
            if (!"0".equals(addFriend)) {
                friendActivity.redAddFriend.setVisibility(View.VISIBLE);
                friendActivity.redAddFriend.setText(addFriend);
            } else {
                friendActivity.redAddFriend.setVisibility(View.INVISIBLE);
            }
            // 评论回复红点
            if (!"0".equals(commentSize)) {
                friendActivity.redComment.setVisibility(View.VISIBLE);
                friendActivity.redComment.setText(commentSize);
            } else {
                friendActivity.redComment.setVisibility(View.INVISIBLE);
            }
            // 系统消息红点
            if (!"0".equals(system)) {
                friendActivity.redSystem.setVisibility(View.VISIBLE);
                friendActivity.redSystem.setText(system);
            } else {
                friendActivity.redSystem.setVisibility(View.INVISIBLE);
            }
            // 点赞红点
            if (!"0".equals(thumbUp)) {
                friendActivity.redThumbUp.setVisibility(View.VISIBLE);
                friendActivity.redThumbUp.setText(thumbUp);
            } else {
                friendActivity.redThumbUp.setVisibility(View.INVISIBLE);
            }
            break;
        }
        super.handleMessage(msg);
    }

}
