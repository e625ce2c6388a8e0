/*
 * Binds a list of LoginInfo users to rows that show a round head image, a name, a signature, a
 * distance and a follow button. Inflated rows are reused through a FriendHolder kept in the view
 * tag, and each bind resets the head and text views from the current user. The follow button is
 * hidden on the row whose username equals the session member id, and its image is chosen from the
 * getSessionId value. Clicks on the button go to a FocusButtonListener built on each bind. The
 * inner FollowMessageHandler changes a user's getUnionId string by list position on messages 55
 * and 57, or shows a toast on 56 and 58.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.listener.FocusButtonListener;
import com.alnotec.model.LoginInfo;
import com.alnotec.util.AppConfig;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;
import com.alnotec.widget.RoundImageView;

import java.util.List;

public class AddFriendsAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Held by reference, so the caller's list and this adapter share entries; getCount and getView
     * read it on every call, and FollowMessageHandler writes into its elements.
     */
    private List<LoginInfo> users;
    private FollowMessageHandler followHandler = new FollowMessageHandler();
    private ServerRequester helper = new ServerRequester();
    private DisplayImageOptions defaultHead = DisplayOptions
        .buildDisplayOptions(R.drawable.default_head);

    public AddFriendsAdapter(Activity activity, List<LoginInfo> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public int getCount() {
        // The row count always follows the list's current size, so callers must call
        // notifyDataSetChanged after adding or removing users.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the LoginInfo, so callers that need the user must index
        // users themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FriendHolder holder = null;
        if (view == null) {
            holder = new FriendHolder();
            // Inflated without a parent, so the row root's own layout attributes are dropped and
            // the list view supplies default params.
            view = LayoutInflater.from(activity).inflate(R.layout.item_add_frineds, null);
            holder.headView = (RoundImageView) view.findViewById(R.id.item_add_frineds_head);
            holder.nameView = (TextView) view.findViewById(R.id.item_add_frineds_userName);
            holder.signatureView = (TextView) view.findViewById(R.id.item_add_frineds_userSignature);
            holder.distanceView = (TextView) view.findViewById(R.id.item_add_frineds_userDistance);
            holder.followButton = (ImageButton) view.findViewById(R.id.item_ib_select_follow);
            holder.vipIcon = (ImageView) view.findViewById(R.id.iv_vip_pic);
            view.setTag(holder);
        } else {
            holder = (FriendHolder) view.getTag();
        }

        LoginInfo friend = users.get(position);
        // The VIP icon is hidden on every bind, and this method never makes it visible again.
        holder.vipIcon.setVisibility(View.INVISIBLE);
        // Null fields reset their view, so a reused row shows nothing of the previous user.
        if (friend.getPassword() != null) {
            // The value of getPassword is passed as the head image URL, with default_head as the
            // display options' drawable.
            ImageLoader.getInstance().displayImage(friend.getPassword(), holder.headView, defaultHead);
        } else {
            // Cancelling the pending load keeps an earlier request for this recycled view from
            // later replacing the default head.
            ImageLoader.getInstance().cancelDisplayTask(holder.headView);
            holder.headView.setImageResource(R.drawable.default_head);
        }
        if (friend.getToken() != null) {
            holder.nameView.setText(friend.getToken());
        } else {
            holder.nameView.setText("");
        }
        if (friend.getRefreshToken() != null) {
            holder.signatureView.setText(friend.getRefreshToken());
        } else {
            holder.signatureView.setText("");
        }
        // Distance text is taken from getDeviceId, but only when getOpenId is also non-null;
        // otherwise the field is cleared.
        if (friend.getOpenId() != null && friend.getDeviceId() != null) {
            holder.distanceView.setText(friend.getDeviceId());
        } else {
            holder.distanceView.setText("");
        }
        /**
         * 关注按钮隐藏
         */
        holder.followButton.setVisibility(View.VISIBLE);
        // The button is set visible first and hidden only on the member's own row, so a recycled
        // row never keeps a hidden button. INVISIBLE keeps the button's space. getUsername must be
        // non-null here.
        if (friend.getUsername().equals(AppConfig.UserSession.getMemberId())) {
            holder.followButton.setVisibility(View.INVISIBLE);
        }

        String followerType = friend.getSessionId();
        Log.i("followerType", String.valueOf(followerType));
        /**
         * 根据followType值确定关注按钮图片显示样式
         */
        if (holder.followButton.getTag() == null) {
            if ("00".equals(followerType)) {
                holder.followButton.setImageResource(R.drawable.near_by_follow_none);
            } else if ("10".equals(followerType)) {
                holder.followButton.setImageResource(R.drawable.near_by_follow_left);
            } else if ("01".equals(followerType)) {
                holder.followButton.setImageResource(R.drawable.near_by_follow_right);
            } else if ("11".equals(followerType)) {
                holder.followButton.setImageResource(R.drawable.near_by_follow_all);
            }
        }

        // A new listener is built on each bind, so it captures this row's followerType and
        // username. The four drawables follow the same order as the mapping above, and 200, 200
        // and 1 are passed through unchanged.
        holder.followButton.setOnClickListener(new FocusButtonListener(activity, holder.followButton,
            followerType, friend.getUsername(), R.drawable.near_by_follow_none,
            R.drawable.near_by_follow_left, R.drawable.near_by_follow_right,
            R.drawable.near_by_follow_all, 200, 200, 1));

        // Makes the head square at screen width / 8.18. For example, 1080 px gives 1080 / 8.18 =
        // 132.03, which is truncated to 132 px on each side.
        DisplayMetrics dm = ScreenUtil.getDisplayMetrics(activity);
        LayoutParams params = holder.headView.getLayoutParams();
        params.height = (int) (dm.widthPixels / 8.18);
        params.width = (int) (dm.widthPixels / 8.18);
        holder.headView.setLayoutParams(params);
        return view;
    }

    private class FriendHolder {

        RoundImageView headView;
        TextView nameView;
        TextView signatureView;
        TextView distanceView;
        ImageButton followButton;
        ImageView vipIcon;
    }

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that created the
     * adapter, and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    class FollowMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be an Integer list position. The cast and unboxing happen before the
            // try, so a missing or other-typed obj is thrown out of handleMessage.
            int position = (Integer) msg.obj;
            // An out-of-range position from users.get is caught here and printed instead of being
            // thrown.
            try {
                switch (msg.what) {
                    case 55:// 关注成功
                        users.get(position).setUnionId("true");
                        // Rebinds every visible row after the entry at this position has changed.
                        AddFriendsAdapter.this.notifyDataSetChanged();
                        break;
                    case 56:
                        Toast.makeText(activity, "关注失败!", Toast.LENGTH_SHORT)
                            .show();
                        break;
                    case 57:// 取消关注成功
                        users.get(position).setUnionId("false");
                        AddFriendsAdapter.this.notifyDataSetChanged();
                        break;
                    case 58:
                        Toast.makeText(activity, "取消失败!", Toast.LENGTH_SHORT)
                            .show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
