package com.alnotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ValidateUtils;
import com.alnotec.chat.TimeFormatter;
import com.alnotec.f.sync.ImUserInfoRequester;
import com.alnotec.view.chat.ChatActivity;
import com.alnotec.widget.RoundImageView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天列表适配器
 */
public class ChatListAdapter extends BaseAdapter {

	Activity activity;
	/**
	 * May be null. getCount and getItem handle that, and getView is only called while getCount is
	 * positive.
	 */
	List<Conversation> conversations = null;
	/**
	 * 默认头像选项
	 */
	private DisplayImageOptions defaultOptions = DisplayOptions.buildDisplayOptions(R.drawable.defalt_chat_history);
	// 上一次被按下的条目
	protected View touchedView;
	/**
	 * Shared by all rows; each bind starts a fetch that reports back to that row's own
	 * UserInfoHandler.
	 */
	private ImUserInfoRequester userInfoLoader = new ImUserInfoRequester();

	public ChatListAdapter(Activity activity, List<Conversation> conversations) {
		this.activity = activity;
		this.conversations = conversations;
	}

	/**
	 * Replaces the list reference without copying, then rebinds the visible rows.
	 */
	public void updateConversations(List<Conversation> conversations) {
		this.conversations = conversations;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (conversations == null) {
			count = 0;
		} else {
			Log.i("list------", conversations.size() + "");
			count = conversations.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null == conversations ? null : conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatItemHolder holder;
		// Child views are looked up only for a new row; recycled rows reuse the holder from the
		// tag.
		if (convertView == null) {
			holder = new ChatItemHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.chat_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_chat_username);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_chat_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.avatarView = (RoundImageView) convertView.findViewById(R.id.iv_chat_userIcon);
			holder.unreadView = (TextView) convertView.findViewById(R.id.tv_unread_count);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_width_spread);
			holder.deleteButton = (Button) convertView.findViewById(R.id.bt_conversation_delete);
			holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.hor_scroll);
			convertView.setTag(holder);
		} else {
			holder = (ChatItemHolder) convertView.getTag();
		}

		/**
		 * 设置条目的宽度
		 */
		ViewGroup.LayoutParams itemParams = holder.itemLayout.getLayoutParams();
		// The row is screen-wide and 224/1080 of that tall. On 1080 px that is 1080 x 224; on 720
		// px the height is 720 * 224 / 1080 = 149 after integer division. The swipe listener
		// measures its snap threshold against this width.
		itemParams.width = ScreenUtil.getDisplayMetrics(activity).widthPixels;
		itemParams.height = ScreenUtil.getDisplayMetrics(activity).widthPixels * 224 / 1080;
		holder.itemLayout.setLayoutParams(itemParams);

		/**
		 * 侧滑上下文监听
		 */
		convertView.setOnTouchListener(new SwipeTouchListener(this));

		// 复位侧滑位置并添加删除事件
		if (holder.scrollView.getScrollX() != 0) {
			// A recycled row may still be swiped open from the conversation it showed before, so
			// it is scrolled back before rebinding.
			holder.scrollView.scrollTo(0, 0);
		}

		// Only the position is captured; the listener looks the conversation up in the adapter's
		// list at click time.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		// 会话数组
		Conversation conversation = conversations.get(position);

		// 最后一条消息的id
		int latestMessageId = conversation.getLatestMessageId();

		// A new handler per bind holds this row's views and ids. The photo URL and nickname start
		// as null and are filled when the user info arrives.
		UserInfoHandler handler = new UserInfoHandler(holder.nameView, holder.avatarView, conversation.getTargetId(),
				null, null, holder.itemLayout, latestMessageId,
				conversation.getUnreadMessageCount() + "", conversation.getConversationType());

		// 未读消息小红点
		holder.unreadView.setVisibility(View.VISIBLE);
		// Zero hides the badge; the VISIBLE reset above brings it back on recycled rows.
		if (conversation.getUnreadMessageCount() != 0) {
			holder.unreadView.setText(conversation.getUnreadMessageCount() + "");
		} else {
			holder.unreadView.setVisibility(View.GONE);
		}
		Log.i("listlist", conversations.get(position).getObjectName());

		// 获得消息内容
		if ("RC:TxtMsg".equals(conversations.get(position).getObjectName())) {
			// This cast relies on the RC:TxtMsg object name. Other listed names get a placeholder
			// label, and an unlisted name leaves contentView unchanged.
			TextMessage textMessage = (TextMessage) conversation.getLatestMessage();

			holder.contentView.setText(textMessage.getContent());
		} else if ("RC:VcMsg".equals(conversations.get(position).getObjectName())) {
			holder.contentView.setText("[语音]");
		} else if ("RC:ImgMsg".equals(conversations.get(position).getObjectName())) {
			holder.contentView.setText("[图片]");
		} else if ("RC:ImgTextMsg".equals(conversations.get(position).getObjectName())) {
			holder.contentView.setText("[图文]");
		} else if ("RC:LBSMsg".equals(conversations.get(position).getObjectName())) {
			holder.contentView.setText("[地理定位]");
		}

		// The name, avatar and row click listener are set only when this fetch delivers message
		// 169 to the handler.
		userInfoLoader.startImUserInfoFetch(handler, activity, conversation.getTargetId());

		// A sent time of 0 is treated as unknown: time stays null and the time view is not
		// updated.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = null;
		if (conversation.getSentTime() != 0) {
			time = formatter.format(conversation.getSentTime());
		}

		/**
		 * 时间
		 */
		if (ValidateUtils.areAllNotEmpty(time)) {
			holder.timeView.setText(TimeFormatter.formatTime(time));
		}

		return convertView;
	}

	/**
	 * 聊天视图ViewBody
	 */
	public static class ChatItemHolder {
		TextView nameView;
		TextView contentView;
		TextView timeView;
		RoundImageView avatarView;
		TextView unreadView;
		RelativeLayout itemLayout;
		Button deleteButton;// 删除按钮
		HorizontalScrollView scrollView;// 横向滚动条
	}

	/**
	 * Receives the user-info reply for one row. Message 169 carries a JSON string with headerPhoto
	 * and nickName; other codes are ignored.
	 */
	class UserInfoHandler extends Handler {
		TextView nameView;
		ImageView avatarView;
		String targetId;
		String photoUrl;
		String nickName;
		RelativeLayout itemLayout;
		int latestMessageId;
		Conversation.ConversationType conversationType;
		String unreadCount;

		public UserInfoHandler(TextView nameView, ImageView avatarView, String targetId, String photoUrl,
				String nickName, RelativeLayout itemLayout, int latestMessageId, String unreadCount,
				Conversation.ConversationType conversationType) {
			this.nameView = nameView;
			this.avatarView = avatarView;
			this.photoUrl = photoUrl;
			this.nickName = nickName;
			this.itemLayout = itemLayout;
			this.targetId = targetId;
			this.latestMessageId = latestMessageId;
			this.unreadCount = unreadCount;
			this.conversationType = conversationType;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 169:
				try {

					// getString throws JSONException for a missing key. The steps after that key
					// are then skipped, and the row gets no click listener.
					JSONObject userInfo = new JSONObject(msg.obj.toString());
					photoUrl = userInfo.getString("headerPhoto");
					nickName = userInfo.getString("nickName");
					nameView.setText(userInfo.getString("nickName"));
					ImageLoader.getInstance().displayImage(userInfo.getString("headerPhoto"), avatarView, defaultOptions);

					/**
					 * 条目点击跳转
					 */
					itemLayout.setOnClickListener(new ChatClickListener(targetId, photoUrl, nickName, latestMessageId
							+ "", unreadCount, conversationType));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	}

	/**
	 * 会话列表聊天点击
	 */
	public class ChatClickListener implements View.OnClickListener {

		/**
		 * Holds everything ChatActivity receives as extras; latestMessageId and unreadCount are
		 * passed as strings.
		 */
		private String userId;
		private String headUrl;
		private String userName;
		private String latestMessageId;
		private String unreadCount;
		private Conversation.ConversationType conversationType;

		public ChatClickListener(String userId, String headUrl, String userName, String latestMessageId,
				String unreadCount, Conversation.ConversationType conversationType) {
			super();
			this.userId = userId;
			this.headUrl = headUrl;
			this.userName = userName;
			this.latestMessageId = latestMessageId;
			this.unreadCount = unreadCount;
			this.conversationType = conversationType;
		}

		@Override
		public void onClick(View v) {
			/**
			 * 将消息状态置为已读状态
			 */

			RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, userId,
					new ClearUnreadCallback(this));
			/**
			 * 进入对话页面
			 */
			Intent intent = new Intent(activity, ChatActivity.class);
			// The activity starts without waiting for the unread-clear callback. The unread count
			// goes under the key "unReadMsgCount".
			intent.putExtra("userId", userId);
			intent.putExtra("headUrl", headUrl);
			intent.putExtra("userName", userName);
			intent.putExtra("latestMessageId", latestMessageId);
			intent.putExtra("unReadMsgCount", unreadCount);
			activity.startActivity(intent);

			Log.i("用户id", "userId------" + "用户头像url" + headUrl + "------用户名" + userName + "------最后id" + latestMessageId
					+ "------消息数量" + unreadCount);
		}
	}

}
