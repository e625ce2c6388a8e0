/*
 * Binds MessageItem entries into rows with an avatar, nickname, text, time, action label and
 * picture. Each row is a HorizontalScrollView with full-width content and a delete button off
 * screen beside it, and CommentSwipeListener snaps it open and tracks it in swipedView. Tapping
 * delete removes the row at once and starts DeleteSysMessageThread, whose reply lands in
 * deleteResult and whose result code reaches DeleteHandler through sendResult. Tapping the content
 * opens a detail screen when the item has a targetId.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.model.MessageItem;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.socialbusiness.friendcircle.activity.ActivityDetailActivity;
import com.alnotec.view.socialbusiness.friendcircle.twitter.TwitterDetailActivity;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/* Message list; each row scrolls sideways to reveal a delete button. */
public class SocialMessageAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Package-visible for DeleteSysMessageThread, which passes it to the request.
	 */
	Activity activity;
	private ArrayList<MessageItem> messages;
	/**
	 * Appended to each delete tag and then sent, with a "0" prefix, as the delete type.
	 */
	private String messageType;
	private DisplayImageOptions defaultHead = DisplayOptions
			.buildDisplayOptions(R.drawable.defalt_my_order_head);
	private DisplayImageOptions sysMessageHead = DisplayOptions
			.buildDisplayOptions(R.drawable.sys_message_headpic);

	private DisplayImageOptions praiseImage = DisplayOptions
			.buildDisplayOptions(R.drawable.praise_message_img);

	/**
	 * Set by CommentSwipeListener so that the next ACTION_DOWN can scroll that row shut.
	 */
	public View swipedView; // to save the prev swiped View

	ServerRequester network = new ServerRequester();
	/**
	 * Written by DeleteSysMessageThread on its worker thread before it calls sendResult, and then
	 * read by DeleteHandler.
	 */
	protected JSONObject deleteResult;
	/**
	 * Built in a field initializer, so messages arrive on the looper of the thread that creates
	 * the adapter.
	 */
	private DeleteHandler handler = new DeleteHandler();

	public SocialMessageAdapter(Activity activity2,
			ArrayList<MessageItem> messages2, String type) {

		this.activity = activity2;
		this.messages = messages2;
		this.messageType = type;

	}

	/**
	 * Entry point for worker threads; it wraps the code in a Message for DeleteHandler.
	 */
	protected void sendResult(int type) {
		Message msg = new Message();
		msg.what = type;
		this.handler.sendMessage(msg);
	}

	class DeleteHandler extends Handler {
		DeleteHandler() {
		}

		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Only 11 gives feedback: the server's message if a reply was kept, and otherwise
				// a failure toast. Code 10 falls through to default.
				case 11:
					if (deleteResult != null) {
						ResultCodeHandler.showResultMessage(deleteResult,
								activity);
						return;
					} else {
						Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
						return;
					}
				default:
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call rebinds every field of a possibly recycled row: sizes, click targets, texts,
	 * images, the swipe listener, the scroll offset and the delete tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.item_message5, null);
			holder.scrollContainer = (HorizontalScrollView) convertView
					.findViewById(R.id.hs_item);
			holder.headPic = (RoundImageView) convertView
					.findViewById(R.id.iv_headpic);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_message_nickname);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_message_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_message_time);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.tv_message_content_pic);
			holder.contentRow = (LinearLayout) convertView
					.findViewById(R.id.ll_mathWith);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.bt_message_list_delete);
			holder.commentAction = (TextView) convertView
					.findViewById(R.id.tv_comment_action);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DisplayMetrics m = ScreenUtil.getDisplayMetrics(activity);
		LayoutParams parama = holder.contentRow.getLayoutParams();
		// The content fills the screen width, so the delete button beside it starts off screen.
		parama.width = m.widthPixels;
		parama.height = LayoutParams.WRAP_CONTENT;
		holder.contentRow.setLayoutParams(parama);

		// The content picture box scales with the screen width; 720 px gives 184 by 114.
		LayoutParams params = holder.picture.getLayoutParams();
		params.width = (int) (m.widthPixels / 3.91);
		params.height = (int) (m.widthPixels / 6.28);

		holder.picture.setLayoutParams(params);
		MessageItem temp = new MessageItem();
		temp = messages.get(position);

		// Without a targetId both listeners are cleared, so a reused row does not open the
		// previous item.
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
		// Only exactly "" hides the action label; null does not match and leaves the label shown.
		if ("".equals(temp.getCommentAction())) {
			holder.commentAction.setVisibility(View.GONE);
		} else {
			holder.commentAction.setVisibility(View.VISIBLE);
			holder.commentAction.setText(temp.getCommentAction());
		}
		holder.nickname.setText(temp.getNickname());
		holder.content.setText(temp.getContent());
		holder.time.setText(temp.getTime());
		// The picture's visibility is not toggled here, and it is always handed to ImageLoader
		// with praiseImage.
		ImageLoader.getInstance().displayImage(temp.getContentPicUrl(),
				holder.picture, praiseImage);
		convertView.setOnTouchListener(new CommentSwipeListener(this));
		// Resetting the scroll makes a recycled row that was swiped open appear closed for its new
		// item.
		if (holder.scrollContainer.getScrollX() != 0) {
			holder.scrollContainer.scrollTo(0, 0);
		}
		// The tag format is "messageId_position_type"; for example, "s9_2_5" means message s9 at
		// position 2, sent with type "05".
		holder.deleteButton.setTag(temp.getMessageId() + "_" + position + "_"
				+ messageType);
		holder.deleteButton.setTextColor(Color.WHITE);
		holder.deleteButton.setOnClickListener(this);

		return convertView;
	}

	class DetailClickListener implements OnClickListener {

		private String targetId;

		public DetailClickListener(String targetId) {
			this.targetId = targetId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			// Ids containing "fa_" open ActivityDetailActivity and all others open
			// TwitterDetailActivity; both receive the id as "twitterId".
			if (this.targetId.contains("fa_")) {
				intent = new Intent(activity, ActivityDetailActivity.class);
			} else {
				intent = new Intent(activity, TwitterDetailActivity.class);
			}
			intent.putExtra("twitterId", this.targetId);
			activity.startActivity(intent);
		}
	}

	/**
	 * scrollContainer and contentRow are visible to CommentSwipeListener, which reads them from
	 * the row's tag.
	 */
	public class ViewHolder {
		public HorizontalScrollView scrollContainer;
		LinearLayout contentRow;
		private RoundImageView headPic;
		private TextView nickname;
		private TextView content;
		private TextView time;
		private ImageView picture;
		private Button deleteButton;
		private TextView commentAction;

	}

	public void onClick(View v) {

		if (!FastClickGuard.isFastClick()) {
			String position = String.valueOf(v.getTag()).split("_")[1];
			String msgId = String.valueOf(v.getTag()).split("_")[0];
			String type = "0"
					+ String.valueOf(v.getTag()).split("_")[2];
			switch (v.getId()) {
			case R.id.bt_message_list_delete:
				new DeleteSysMessageThread(this, msgId, type).start();
				// The row leaves the list before the server answers, and a failure code only shows
				// a message. Invalidating rebinds the rows so the positions in their tags are
				// renewed.
				this.messages.remove(Integer.parseInt(position));
				notifyDataSetInvalidated();
				break;
			}
		}
	}
}
