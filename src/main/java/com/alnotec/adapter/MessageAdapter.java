/*
 * Binds messages to swipeable list rows and deletes them when asked, like the follow-message list
 * but without follow or reply buttons. A row's content container is sized to the screen width so
 * MessageSwipeListener can snap the row open or shut. Tapping delete parses the button's tag,
 * starts a DeleteMessageThread and removes the row at once. The thread stores the reply in
 * response and calls postResult, and DeleteResultHandler shows a failure message for code 11.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.MessageItem;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter implements OnClickListener {

	private ArrayList<MessageItem> messages;
	Activity activity;

	public MessageAdapter(Activity activity, ArrayList<MessageItem> messages,
			String listType) {
		this.activity = activity;
		this.messages = messages;
		this.listType = listType;
	}

	private DisplayImageOptions avatarOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.sys_message_headpic);

	// 服务器提交的json对象

	protected JSONObject response;

	/**
	 * A single requester shared by every DeleteMessageThread that this adapter starts.
	 */
	ServerRequester requester = new ServerRequester();
	// 消息的列表类型()
	private String listType;
	/**
	 * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
	 * builds the adapter; that must be the UI thread for its toasts.
	 */
	private DeleteResultHandler handler = new DeleteResultHandler();

	/**
	 * Lets a worker thread pass a result code to the handler; only 11 leads to a visible message.
	 */
	protected void postResult(int msg) {
		Message message = new Message();
		message.what = msg;
		handler.sendMessage(message);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the MessageItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_message1, null);

			// 横向scrollView
			holder.scrollView = (HorizontalScrollView) convertView
					.findViewById(R.id.hs_item);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.iv_headpic);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_message_nickname);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_message_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_message_time);

			// 横向滑动界面的容器（左右两个LinearLayout）
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.ll_mathWith);

			holder.deleteButton = (Button) convertView
					.findViewById(R.id.bt_message_list_delete);

			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// 设置容器宽度等于容器内容宽度，初始状态只显示固定宽度
		LayoutParams params = holder.container.getLayoutParams();
		// 获得屏幕宽度
		params.width = ScreenUtil.getDisplayMetrics(activity).widthPixels;
		params.height = LayoutParams.WRAP_CONTENT;
		// MessageSwipeListener snaps a row open by exactly this width, so on a 720-pixel screen an
		// open row is scrolled to 720.
		holder.container.setLayoutParams(params);

		MessageItem item = new MessageItem();
		item = messages.get(position);

		// 系统消息显示隐藏昵称及头像
		if ("1".equals(listType)) {
			holder.nickname.setVisibility(View.INVISIBLE);
			holder.nickname.getLayoutParams().height = 5;
			ImageLoader.getInstance().displayImage(item.getAvatarUrl(),
					holder.avatar, avatarOptions);
		}
		holder.nickname.setText(item.getNickname());
		holder.content.setText(item.getContent());
		holder.time.setText(item.getTime());

		// 监听滑动事件
		convertView.setOnTouchListener(new MessageSwipeListener(this));

		// 判断是否滑动过，复位
		if (holder.scrollView.getScrollX() != 0) {
			// A recycled row may still be open from its last item, so it is reset to closed on
			// every bind.
			holder.scrollView.scrollTo(0, 0);
		}

		//携带的数据在按钮tag中传递
		holder.deleteButton.setTag(item.getMsgId() + "_" + position + "_"
				+ listType);

		// 设置删除按钮的数据和监听
		holder.deleteButton.setTextColor(Color.WHITE);
		// The tag reads msgId_position_listType, for example "s9_4_1", and onClick depends on
		// exactly three underscore-separated fields.
		holder.deleteButton.setOnClickListener(this);

		return convertView;
	}

	public class MessageViewHolder {
		public HorizontalScrollView scrollView;
		private RoundImageView avatar;
		private TextView nickname;
		private TextView content;
		private TextView time;

		private Button deleteButton;
		LinearLayout container;

	}


	@Override
	public void onClick(View v) {
		if(FastClickGuard.isFastClick()){
			return;
		}
		// For example, "s9_4_1" gives position "4", msgId "s9" and msgType "01".
		String position = String.valueOf(v.getTag()).split("_")[1];
		String msgId = String.valueOf(v.getTag()).split("_")[0];
		String msgType = "0" + String.valueOf(v.getTag()).split("_")[2];
		switch (v.getId()) {

		// The item is removed locally as soon as the thread starts, without waiting for the reply,
		// using the position recorded when the row was bound.
		case R.id.bt_message_list_delete:
			// 发起删除请求
			new DeleteMessageThread(MessageAdapter.this, msgId, msgType)
					.start();
			// 界面删除
			messages.remove(Integer.parseInt(position));
			// Rebuilding the rows refreshes the positions in every delete tag after the removal
			// shifts later items down.
			notifyDataSetInvalidated();
			break;

		}

	}

	/**
	 * The row touched last, kept so MessageSwipeListener can close it when another touch begins.
	 */
	public View touchedView;
	
	/**
	 * 删除消息handler
	 */
	class DeleteResultHandler extends Handler {

		/**
		 * A failure shows the server's message when a reply was stored, otherwise a generic toast;
		 * success does nothing, because the row is already gone.
		 */
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// 删除成功
				case 10:

					break;
				// 删除失败
				case 11:
					if (response != null) {
						ResultCodeHandler.showResultMessage(response, activity);
					} else {
						// 提示删除失败
						Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
