/*
 * Binds MessageItem rows into a list where each row is a HorizontalScrollView holding full-width
 * content beside a delete button. MessageSwipeListener2 snaps a row open or shut and records it in
 * swipedView. Tapping delete removes the row at once and starts DeleteMessageThread2, which fills
 * deleteResult and reports back through sendResult to DeleteHandler. Only the failure code 11
 * gives visible feedback.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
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

/* Message list; each row scrolls sideways to reveal a delete button. */
public class MessageListAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Package-visible so that DeleteMessageThread2 can use it for the request.
	 */
	Activity activity;
	private ArrayList<MessageItem> messages;
	/**
	 * The list type comes from the caller. "3" changes the row height and enables the profile tap,
	 * and the type is also appended to each delete tag.
	 */
	private String messageType;
	private DisplayImageOptions defaultHead = DisplayOptions
			.buildDisplayOptions(R.drawable.defalt_my_order_head);

	public View swipedView; // to save the prev swiped View

	/**
	 * Used by the delete thread. deleteResult is written on that worker thread and read later in
	 * DeleteHandler.
	 */
	ServerRequester network = new ServerRequester();
	protected JSONObject deleteResult;
	/**
	 * Created with the adapter, so it delivers messages on the looper of the thread that builds
	 * the adapter.
	 */
	private DeleteHandler handler = new DeleteHandler();

	public MessageListAdapter(Activity activity2,
			ArrayList<MessageItem> messages2, String type) {
		this.activity = activity2;
		this.messages = messages2;
		this.messageType = type;
	}

	/**
	 * Called from worker threads to hand a result code to DeleteHandler.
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
				// Code 10 falls to default and shows nothing. Code 11 shows the server's message
				// when a reply was stored, and otherwise a short failure toast.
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

	/**
	 * Returns the position itself, not the MessageItem.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.item_message3, null);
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
			holder.contentRow = (LinearLayout) convertView
					.findViewById(R.id.ll_mathWith);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.bt_message_list_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LayoutParams parama = holder.contentRow.getLayoutParams();
		// The content is forced to full screen width, so the delete button beside it stays off
		// screen until the row is scrolled.
		parama.width = ScreenUtil.getDisplayMetrics(activity).widthPixels;
		parama.height = LayoutParams.WRAP_CONTENT;
		holder.contentRow.setLayoutParams(parama);
		MessageItem temp = new MessageItem();
		temp = messages.get(position);
		// For type "3" the height becomes 280/1080 of the screen width; for example, 1080 px gives
		// 280 and 720 px gives 186. The head picture then opens that member's profile.
		if ("3".equals(messageType)) {
			LayoutParams params = holder.contentRow.getLayoutParams();
			params.width = ScreenUtil.getDisplayMetrics(activity).widthPixels;
			params.height = (ScreenUtil.getDisplayMetrics(activity).widthPixels * 280) / 1080;
			holder.headPic
					.setOnClickListener(new OpenUserProfileListener(temp.getMemberId(),
							activity));
			holder.contentRow.setLayoutParams(params);
		}
		ImageLoader.getInstance().displayImage(temp.getHeadPicUrl(), holder.headPic,
				this.defaultHead);
		holder.nickname.setText(temp.getNickname());
		holder.content.setText(temp.getContent());
		holder.time.setText(temp.getTime());

		// A new listener is attached on each bind. The scroll reset below makes a recycled row
		// that was left open appear closed.
		convertView.setOnTouchListener(new MessageSwipeListener2(this));
		if (holder.scrollContainer.getScrollX() != 0) {
			holder.scrollContainer.scrollTo(0, 0);
		}
		// onClick reads everything from the tag "messageId_position_type"; for example, "m7_4_3"
		// means message m7 at position 4 of list type 3.
		holder.deleteButton.setTag(temp.getMessageId() + "_" + position + "_"
				+ messageType);
		holder.deleteButton.setTextColor(Color.WHITE);
		holder.deleteButton.setOnClickListener(this);

		return convertView;
	}

	public class ViewHolder {
		public HorizontalScrollView scrollContainer;
		LinearLayout contentRow;
		private RoundImageView headPic;
		private TextView nickname;
		private TextView content;
		private TextView time;
		private Button deleteButton;

	}

	public void onClick(View v) {
		if (!FastClickGuard.isFastClick()) {
			// Splitting on "_" assumes that messageId and messageType contain no underscore.
			String position = String.valueOf(v.getTag()).split("_")[1];
			String msgId = String.valueOf(v.getTag()).split("_")[0];
			String type = "0"
					+ String.valueOf(v.getTag()).split("_")[2];
			switch (v.getId()) {
			case R.id.bt_message_list_delete:
				new DeleteMessageThread2(this, msgId, type).start();
				// The row is dropped locally without waiting for the reply.
				// notifyDataSetInvalidated makes the list rebind, so later rows get tags with
				// their new positions.
				this.messages.remove(Integer.parseInt(position));
				notifyDataSetInvalidated();
				break;
			}
		}
	}
}
