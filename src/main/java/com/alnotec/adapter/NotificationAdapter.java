/*
 * Binds MessageItem notifications into list rows with an avatar, nickname, text, time, an optional
 * action label and an optional content picture. On rows with a targetId, tapping the content opens
 * a detail screen chosen by DetailClickListener from the id's text, and tapping the avatar opens
 * the sender's profile. Rows without a targetId have both listeners cleared, so a recycled view
 * keeps no old target. These rows neither swipe nor delete.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.model.MessageItem;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.socialbusiness.friendcircle.activity.ActivityDetailActivity;
import com.alnotec.view.socialbusiness.friendcircle.twitter.TwitterDetailActivity;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 消息中心-通知中心
 */
public class NotificationAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<MessageItem> messages;
	private DisplayImageOptions defaultHead = DisplayOptions
			.buildDisplayOptions(R.drawable.defalt_my_order_head);

	/**
	 * Passed as the display options for every content picture load.
	 */
	private DisplayImageOptions praiseImage = DisplayOptions
			.buildDisplayOptions(R.drawable.praise_message_img);

	public NotificationAdapter(Activity activity2,
			ArrayList<MessageItem> messages2) {
		this.activity = activity2;
		this.messages = messages2;

	}

	public int getCount() {
		return messages.size();
	}

	/**
	 * Returns the position, not the MessageItem.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are inflated once and reused through the ViewHolder stored in the tag. Every field is
	 * rebound on each call because a recycled row still shows the previous item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.item_message_notification, null);
			holder.headPic = (RoundImageView) convertView
					.findViewById(R.id.iv_meaage_notification_headpic);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_meaage_notification_nickname);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_meaage_notification_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_meaage_notification_message_time);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.iv_meaage_notification_content_pic);
			holder.contentRow = (LinearLayout) convertView
					.findViewById(R.id.ll_meaage_notification_message_mathWith);
			holder.commentAction = (TextView) convertView
					.findViewById(R.id.tv_meaage_notification_message_comment_action);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DisplayMetrics m = ScreenUtil.getDisplayMetrics(activity);
		LayoutParams params = holder.picture.getLayoutParams();
		// The picture gets a fixed box scaled to the screen width; 1080 px gives 276 by 171.
		params.width = (int) (m.widthPixels / 3.91);
		params.height = (int) (m.widthPixels / 6.28);

		holder.picture.setLayoutParams(params);
		MessageItem temp = new MessageItem();
		temp = messages.get(position);

		// Listeners are set or cleared in both branches, so a recycled row never keeps the
		// previous item's target.
		if (ValidateUtils.areAllNotEmpty(temp.getTargetId())) {
			String targetId = temp.getTargetId();
			holder.contentRow.setOnClickListener(new DetailClickListener(
					targetId));
			holder.headPic.setOnClickListener(new OpenUserProfileListener(temp
					.getMemberId(), activity));
		} else {
			holder.contentRow.setOnClickListener(null);
			holder.headPic.setOnClickListener(null);
		}

		ImageLoader.getInstance().displayImage(temp.getHeadPicUrl(), holder.headPic,
				this.defaultHead);
		// Only an exactly empty string hides the label; null is not equal to "" and leaves the
		// label visible.
		if ("".equals(temp.getCommentAction())) {
			holder.commentAction.setVisibility(View.GONE);
		} else {
			holder.commentAction.setVisibility(View.VISIBLE);
			holder.commentAction.setText(temp.getCommentAction());
		}
		holder.nickname.setText(temp.getNickname());
		holder.content.setText(temp.getContent());
		holder.time.setText(temp.getTime());
		// With no content URL the picture is hidden, so a recycled row does not show an old image.
		if (ValidateUtils.areAllNotEmpty(temp.getContentPicUrl())) {
			holder.picture.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(temp.getContentPicUrl(),
					holder.picture, praiseImage);
		} else {
			holder.picture.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Opens a detail screen for one targetId: ids containing "fa_" go to ActivityDetailActivity,
	 * and all others go to TwitterDetailActivity.
	 */
	class DetailClickListener implements OnClickListener {

		private String targetId;

		public DetailClickListener(String targetId) {
			this.targetId = targetId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			if (this.targetId.contains("fa_")) {
				intent = new Intent(activity, ActivityDetailActivity.class);
			} else {
				intent = new Intent(activity, TwitterDetailActivity.class);
			}
			// Both screens receive the id under the same "twitterId" extra.
			intent.putExtra("twitterId", this.targetId);
			activity.startActivity(intent);
		}
	}

	/**
	 * Cache of the row's child views, stored as the row's tag.
	 */
	public class ViewHolder {

		private RoundImageView headPic;
		private TextView nickname;
		private TextView content;
		private TextView time;
		private TextView commentAction;
		private ImageView picture;
		private LinearLayout contentRow;

	}

}
