/*
 * Fills each row of a follow list from a LoginInfo entry: head image, name, signature, distance
 * text and a follow button whose picture shows the two-way follow state. getView reuses recycled
 * rows through a FriendItemHolder stored as the row's tag, then rebinds every field for the
 * current position. The button is hidden on the row whose username equals the session member id;
 * on other rows a FocusButtonListener handles its clicks. MessageHandler turns message codes 55 to
 * 58 into short toasts on the activity.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ScreenUtil;
import com.alnotec.widget.RoundImageView;

import java.util.List;

/**
 * 添加关注页面adapter
 */
public class AddFriendAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Kept by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private List<LoginInfo> friends;

	private DisplayImageOptions headOptions = DisplayOptions.buildDisplayOptions(R.drawable.default_head);

	protected ServerRequester imageHelper = new ServerRequester();

	protected MessageHandler handler = new MessageHandler();

	public AddFriendAdapter(Activity activity, List<LoginInfo> friends) {
		this.activity = activity;
		this.friends = friends;
	}

	@Override
	public int getCount() {
		// An empty list yields zero rows, so getView is never called.
		return this.friends.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendItemHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get them back from
		// the tag instead of calling findViewById again.
		if (convertView == null) {
			holder = new FriendItemHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_add_frineds, null);
			holder.headView = (RoundImageView) convertView.findViewById(R.id.item_add_frineds_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_add_frineds_userName);
			holder.signatureView = (TextView) convertView.findViewById(R.id.item_add_frineds_userSignature);
			holder.distanceView = (TextView) convertView.findViewById(R.id.item_add_frineds_userDistance);
			holder.followButton = (ImageButton) convertView.findViewById(R.id.item_ib_select_follow);
			holder.vipView = (ImageView) convertView.findViewById(R.id.iv_vip_pic);
			convertView.setTag(holder);
		} else {
			holder = (FriendItemHolder) convertView.getTag();
		}

		LoginInfo info = friends.get(position);
		/** 头像 */
		ImageLoader.getInstance().displayImage(info.getPassword(), holder.headView, headOptions);
		/** 昵称 */
		holder.nameView.setText(info.getToken());
		/** 签名 */
		holder.signatureView.setText(info.getRefreshToken());
		/** 地址 */
		if (info.getDeviceId() != null) {
			holder.distanceView.setText(info.getDeviceId());
		} else {
			// Cleared so a recycled row does not keep the previous user's distance text.
			holder.distanceView.setText("");
		}

		// Reset first because a recycled row may have been hidden for the current user.
		holder.followButton.setVisibility(View.VISIBLE);
		// 当前用户就不显示关注btn
		if (info.getUsername().equals(AppConfig.UserSession.getMemberId())) {
			holder.followButton.setVisibility(View.INVISIBLE);
		} else {

			String followerType = info.getSessionId();
			Log.i("followerType", "followerType" + followerType);


			// Any other code, null included, changes nothing, so the button keeps whatever image
			// the recycled row last showed.
			if ("00".equals(followerType)) {// 两者之间都没关注
				holder.followButton.setImageResource(R.drawable.near_by_follow_none);
			} else if ("10".equals(followerType)) {// 我关注了他
				holder.followButton.setImageResource(R.drawable.near_by_follow_left);
			} else if ("01".equals(followerType)) {// 他关注了我
				holder.followButton.setImageResource(R.drawable.near_by_follow_right);
			} else if ("11".equals(followerType)) {// 相互关注
				holder.followButton.setImageResource(R.drawable.near_by_follow_all);
			}
		}
		// A new listener is set on every bind so a recycled button acts on this row's user and
		// state, not on the row it showed before.
		holder.followButton.setOnClickListener(new FocusButtonListener(activity, holder.followButton, info
				.getSessionId(), info.getUsername(), R.drawable.near_by_follow_none,
				R.drawable.near_by_follow_left, R.drawable.near_by_follow_right, R.drawable.near_by_follow_all, 200,
				200, 1));


		/** 动态设置签名长度 屏幕宽度的1/2.23 */
		DisplayMetrics dm = ScreenUtil.getDisplayMetrics(activity);
		ViewGroup.LayoutParams fl1 = holder.signatureView.getLayoutParams();

		// The cast truncates: on a 1080 px wide screen, 1080 / 2.23 is about 484.3, so the
		// signature is 484 px wide.
		fl1.width = (int) (dm.widthPixels / 2.23);
		holder.signatureView.setLayoutParams(fl1);

		return convertView;
	}

	public class FriendItemHolder {
		RoundImageView headView;
		TextView nameView;
		TextView signatureView;
		TextView distanceView;
		ImageButton followButton;
		ImageView vipView;
	}

	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that constructs the
	 * adapter.
	 */
	class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			try {
				// Codes other than 55 to 58 are ignored, and any exception while showing a toast
				// is printed rather than thrown.
				switch (msg.what) {

					case 55: {
						Toast.makeText(activity, "添加关注成功", Toast.LENGTH_SHORT).show();
						break;
					}

					case 56: {
						Toast.makeText(activity, "添加关注失败", Toast.LENGTH_SHORT).show();

						break;
					}

					case 57: {
						Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT).show();

						break;
					}
					case 58: {
						Toast.makeText(activity, "取消关注失败", Toast.LENGTH_SHORT).show();
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
