/*
 * Binds follow and activity messages to swipeable list rows and deletes them when asked. Each row
 * is a horizontal scroll view whose content container is sized to the screen width, and
 * FollowSwipeListener snaps the row open or shut. The delete button carries its message id,
 * position and list type in its tag. Tapping delete starts a DeleteFollowMessageThread and removes
 * the row at once; the thread later writes the server reply into response and calls postResult,
 * whose handler shows an error on failure. When listType is "2", rows also get a focus button, an
 * avatar click, and agree and disagree buttons driven by FollowClickListener.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.listener.FocusButtonListener;
import com.alnotec.listener.OpenUserProfileListener;
import com.alnotec.model.MessageItem;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class FollowMessageAdapter extends BaseAdapter implements OnClickListener {

	private ArrayList<MessageItem> messages;

	/**
	 * Used to inflate rows, read screen metrics, build listeners and show toasts; the delete
	 * thread also passes it to the server request.
	 */
	Activity activity;

	public FollowMessageAdapter(Activity activity,
			ArrayList<MessageItem> messages, String listType) {
		this.activity = activity;
		this.messages = messages;
		this.listType = listType;
	}

	private DisplayImageOptions headOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.defalt_my_order_head);

	// 服务器提交的json对象

	protected JSONObject response;

	/**
	 * A single requester shared by every delete thread that this adapter starts.
	 */
	ServerRequester requester = new ServerRequester();
	// 消息的列表类型()
	private String listType;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the adapter; create the adapter on the UI thread so handleMessage can show toasts.
	 */
	private FollowResultHandler resultHandler = new FollowResultHandler();

	/**
	 * Hands a result code from a worker thread to resultHandler; the handler acts only on 11, and
	 * 10 changes nothing.
	 */
	protected void postResult(int msg) {
		Message message = new Message();
		message.what = msg;
		resultHandler.sendMessage(message);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	/**
	 * Returns the position itself, not the MessageItem at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView brings back the holder stored in its tag, so every visibility,
		// text and listener below is set again on each bind rather than only at inflation.
		FollowViewHolder holder = null;
		if (convertView == null) {
			holder = new FollowViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_message2, null);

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
			// 评论动态
			holder.commentAction = (TextView) convertView
					.findViewById(R.id.tv_comment_action);

			// 关注
			holder.focusButton = (ImageButton) convertView
					.findViewById(R.id.ib_message_focus);

			// 同意好友申请或允许查看
			holder.agreeButton = (ImageButton) convertView
					.findViewById(R.id.ib_message_agree_yes);
			holder.disagreeButton = (ImageButton) convertView
					.findViewById(R.id.ib_message_agree_no);

			convertView.setTag(holder);
		} else {
			holder = (FollowViewHolder) convertView.getTag();
		}

		// Hidden by default; only the listType "2" branch makes it visible again.
		holder.focusButton.setVisibility(View.INVISIBLE);

		// 设置容器宽度等于容器内容宽度，初始状态只显示固定宽度
		LayoutParams params = holder.container.getLayoutParams();
		// 获得屏幕宽度
		params.width = ScreenUtil.getDisplayMetrics(activity).widthPixels;
		params.height = LayoutParams.WRAP_CONTENT;
		// The width set here is what FollowSwipeListener reads as the full open distance, so on a
		// screen 1080 pixels wide a row snaps open by 1080 pixels.
		holder.container.setLayoutParams(params);

		MessageItem item = new MessageItem();
		item = messages.get(position);

		// 03，05两种类型没有按钮，04类型可以同意或不同意

		// 默认隐藏同意、不同意按钮
		holder.agreeButton.setVisibility(View.GONE);
		holder.disagreeButton.setVisibility(View.GONE);
		// 动态消息
		if ("2".equals(listType)) {
			// Only for listType "2" are the focus button, the avatar click and the agree and
			// disagree handling set up; other list types keep only the text, the avatar image and
			// delete.
			holder.focusButton.setVisibility(View.VISIBLE);

			// 重用时需把原有监听去掉
			if (holder.agreeButton.getTag() == null) {
				// The agree button's tag stays null until one of its FollowClickListeners has been
				// tapped, so this default wiring runs only for buttons that have never been used;
				// the buttons stay invisible here, and later branches decide whether to show them.
				holder.agreeButton.setVisibility(View.INVISIBLE);
				holder.disagreeButton.setVisibility(View.INVISIBLE);
				// 点击后进行异步请求
				holder.agreeButton.setOnClickListener(new FollowClickListener(
						item.getSenderId(), item.getMsgId(), "1",
						holder.agreeButton, holder.disagreeButton));
				holder.disagreeButton
						.setOnClickListener(new FollowClickListener(item
								.getSenderId(), item.getMsgId(), "0",
								holder.agreeButton, holder.disagreeButton));
			}

			// The icon is chosen only while the focus button has no tag, and a followState outside
			// "00", "01", "10" and "11" leaves whatever image the recycled button already had.
			if (holder.focusButton.getTag() == null) {
				// 初始化按钮状态
				Log.i("caonima", "guanzhu" + item.getNote());
				if ("00".equals(item.getFollowState())) {// 相互未关注
					holder.focusButton
							.setImageResource(R.drawable.near_by_follow_none);
				} else if ("01".equals(item.getFollowState())) {// 已关注左边
					holder.focusButton
							.setImageResource(R.drawable.near_by_follow_right);
				} else if ("10".equals(item.getFollowState())) {// 已关注你
					holder.focusButton
							.setImageResource(R.drawable.near_by_follow_left);
				} else if ("11".equals(item.getFollowState())) {// 互相关注
					holder.focusButton
							.setImageResource(R.drawable.near_by_follow_all);
				}
			}
			
			
			// 这种类型只显示文字
			if ("03".equals(item.getActionType())) {
				// Types "03" and "05" hide all three buttons; a type other than "03", "04" or "05"
				// keeps the visibility set above.
				holder.focusButton.setVisibility(View.INVISIBLE);
				holder.agreeButton.setVisibility(View.INVISIBLE);
				holder.disagreeButton.setVisibility(View.INVISIBLE);
			} // 关注者好友申请或请求查看你的个人信息
			else if ("04".equals(item.getActionType())) {
				// 未处理的状态显示两个按钮
				if ("".equals(item.getAgreeStatus())) {
					// Only an agree status equal to the empty string counts as unhandled; a null
					// or any other value goes to the else branch and hides the buttons.
					holder.focusButton.setVisibility(View.INVISIBLE);
					holder.agreeButton.setVisibility(View.VISIBLE);
					holder.disagreeButton.setVisibility(View.VISIBLE);

					// 重用时需把原有监听去掉
					holder.agreeButton
							.setOnClickListener(new FollowClickListener(item
									.getSenderId(), item.getMsgId(), "1",
									holder.agreeButton, holder.disagreeButton));

					// 重用时需把原有监听去掉
					holder.disagreeButton
							.setOnClickListener(new FollowClickListener(item
									.getSenderId(), item.getMsgId(), "0",
									holder.agreeButton, holder.disagreeButton));

				}// 已处理过的消息，隐藏按钮，需要所有按钮都隐藏（设置监听放到外层）
				else {
					holder.focusButton.setVisibility(View.INVISIBLE);
					holder.agreeButton.setVisibility(View.INVISIBLE);
					holder.disagreeButton.setVisibility(View.INVISIBLE);
				}
			} else if ("05".equals(item.getActionType())) {// 分析结果
				holder.focusButton.setVisibility(View.INVISIBLE);
				holder.agreeButton.setVisibility(View.INVISIBLE);
				holder.disagreeButton.setVisibility(View.INVISIBLE);
			}

			// 重用时需把原有监听去掉
			holder.focusButton.setOnClickListener(new FocusButtonListener(
					activity, holder.focusButton, item.getFollowState(), item
							.getMsgId(), R.drawable.near_by_follow_none,
					R.drawable.near_by_follow_left,
					R.drawable.near_by_follow_right,
					R.drawable.near_by_follow_all, 200,
					200, 1));
			
			//头像点击事件
			holder.avatar.setOnClickListener(new OpenUserProfileListener(
					item.getUserId(), activity));
		}
		// 消息显示头像
		ImageLoader.getInstance().displayImage(item.getAvatarUrl(),
				holder.avatar, headOptions);

		// 判断是否评论
		if ("".equals(item.getCommentAction())) {
			holder.commentAction.setVisibility(View.GONE);
		} else {
			// "".equals(null) is false, so a null comment action also makes this view visible.
			holder.commentAction.setVisibility(View.VISIBLE);
			holder.commentAction.setText(item.getCommentAction());
		}
		holder.nickname.setText(item.getNickname());
		holder.content.setText(item.getContent());
		holder.time.setText(item.getTime());

		// 监听滑动事件
		convertView.setOnTouchListener(new FollowSwipeListener(this));

		// 判断是否滑动过，复位
		if (holder.scrollView.getScrollX() != 0) {
			// A recycled row may still be scrolled open from its previous item; jumping back
			// without animation makes each bind start closed.
			holder.scrollView.scrollTo(0, 0);
		}

		// 携带的数据在按钮tag中传递
		holder.deleteButton.setTag(item.getMsgId() + "_" + position + "_"
				+ listType);

		// 设置删除按钮的数据和监听
		holder.deleteButton.setTextColor(Color.WHITE);
		// The tag has the form msgId_position_listType, for example "m7_3_2", and onClick splits
		// it on underscores, so a msgId that contains an underscore would shift the fields.
		holder.deleteButton.setOnClickListener(this);

		return convertView;
	}

	/**
	 * Stored in each row's tag; FollowSwipeListener reads scrollView and container from it, which
	 * is why those two are not private.
	 */
	public class FollowViewHolder {
		public HorizontalScrollView scrollView;
		private RoundImageView avatar;
		private TextView nickname;
		private TextView content;
		private TextView time;

		// 评论动态
		private TextView commentAction;

		// 关注
		private ImageButton focusButton;

		// 通过申请
		private ImageButton agreeButton;
		// 不通过申请
		private ImageButton disagreeButton;

		private Button deleteButton;
		LinearLayout container;

	}

	// 好友申请或请求查看信息的两个按钮
	public class FollowClickListener implements OnClickListener {

		final FollowMessageAdapter adapter = FollowMessageAdapter.this;
		String userId;
		// 修改用的id
		String itemId;

		// 1:同意，0:不同意
		String actionType;
		/*
		 * 两个按钮控件
		 */
		private ImageButton agreeButton;
		private ImageButton disagreeButton;

		public FollowClickListener(String userId, String itemId,
				String actionType, ImageButton agreeButton,
				ImageButton disagreeButton) {
			this.userId = userId;
			this.itemId = itemId;
			this.actionType = actionType;
			this.agreeButton = agreeButton;
			this.disagreeButton = disagreeButton;

		}

		/**
		 * The exchange runs on ExchangeReplyThread, which is given this listener, instead of on
		 * the UI thread.
		 */
		private void sendRequest() {
			new ExchangeReplyThread(this).start();
		}

		@Override
		public void onClick(View v) {
			// Both buttons vanish at once so neither can be tapped again, and tagging agreeButton
			// with this listener marks the row as answered, which stops getView from attaching its
			// default listeners again on later binds.
			agreeButton.setVisibility(View.GONE);
			disagreeButton.setVisibility(View.GONE);
			agreeButton.setTag(this);

			// 和服务器交互处理结果
			sendRequest();
		}
	}


	@Override
	public void onClick(View v) {
		// Clicks that FastClickGuard reports as too quick are dropped before the tag is parsed.
		if(FastClickGuard.isFastClick()){
			return;
		}

		// For example, the tag "m7_3_2" gives position "3", msgId "m7" and msgType "02", with "0"
		// prefixed to the list type.
		String position = String.valueOf(v.getTag()).split("_")[1];
		String msgId = String.valueOf(v.getTag()).split("_")[0];
		String msgType = "0" + String.valueOf(v.getTag()).split("_")[2];
		switch (v.getId()) {

		// The row is removed right after the thread starts, without waiting for the server, and
		// the position comes from bind time, so it must still index the same item in messages.
		case R.id.bt_message_list_delete:
			// 发起删除请求
			new DeleteFollowMessageThread(FollowMessageAdapter.this, msgId,
					msgType).start();
			// 界面删除
			messages.remove(Integer.parseInt(position));
			// Invalidating makes the list rebuild its rows, so each delete tag is rewritten with a
			// position that matches the shortened list.
			notifyDataSetInvalidated();
			break;

		}

	}

	/**
	 * The row view touched last, set by FollowSwipeListener so that the next touch-down can close
	 * that row first.
	 */
	public View touchedView;

	/**
	 * 删除消息handler
	 */
	class FollowResultHandler extends Handler {
		/**
		 * Case 11 shows the server's result message when response holds a reply and a generic
		 * failure toast when it is null; case 10 needs nothing, because the row was already
		 * removed.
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
