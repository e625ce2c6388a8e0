/*
 * Shows one category of inbox messages in a pull-to-refresh list, picked by the "type" string
 * extra: each of "1" to "5" gives its own title and adapter over the shared messageItems list.
 * initData binds that adapter and calls loadMessages, which starts a MessageLoadThread holding
 * this activity. MessageHandler turns integer what codes into UI work: each success code reads one
 * JSONObject field, so that field must be set before the code is sent. It then appends the parsed
 * MessageItems, refreshes the adapter and ends the pull-to-refresh. Clearing all messages asks for
 * confirmation first, and codes 145 and 146 report whether clearing worked.
 */
package com.alnotec.view.my.function;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.FollowMessageAdapter;
import com.alnotec.adapter.MessageAdapter;
import com.alnotec.adapter.MessageListAdapter;
import com.alnotec.adapter.SocialMessageAdapter;
import com.alnotec.model.MessageItem;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.MessageClearer;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.Mode;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageGeneralActivity extends BaseActivity implements
		OnItemClickListener {
	private TextView titleText;
	private ImageView emptyTipView;
	private PullToRefreshListView listView;
	private ImageButton deleteAllButton;
	private ImageButton returnButton;// 返回按钮
	ServerRequester appHelper = new ServerRequester();
	/**
	 * Every adapter built in initData wraps this same list. Each successful page appends to it,
	 * and only what code 145 empties it.
	 */
	ArrayList<MessageItem> messageItems = new ArrayList<MessageItem>();
	/**
	 * Built during field setup, so the no-argument Handler binds to the Looper of the thread that
	 * constructs the activity. This lets handleMessage touch views.
	 */
	MessageHandler messageHandler = new MessageHandler();
	/**
	 * Advanced only after a success code is handled, never after an error code. The empty tip
	 * shows only when page 1 comes back with no entries.
	 */
	protected int pageNumber = 1;// 页码
	private MessageAdapter systemAdapter;
	private FollowMessageAdapter followAdapter;
	private MessageListAdapter reminderAdapter;// 约会提醒
	private SocialMessageAdapter likeAdapter;// 点赞、评论
	MessageClearer dataHelper = new MessageClearer();
	/**
	 * Holds the raw "type" extra. A value outside "1" to "5" creates no adapter, so a later
	 * notifyDataSetChanged throws inside handleMessage and is only printed there.
	 */
	String messageType;
	// 各类消息接口返回的结果
	JSONObject systemMessages;
	JSONObject followMessages;
	JSONObject reminderMessages;
	JSONObject likeMessages;
	JSONObject commentMessages;

	/**
	 * Each call starts a new MessageLoadThread that holds this activity. In this class the only
	 * caller is initData.
	 */
	final void loadMessages() {
		MessageLoadThread messageLoadThread = new MessageLoadThread(this);
		messageLoadThread.start();
	}

	/**
	 * Sets only the what code and queues the message on messageHandler. A caller on any thread can
	 * use it, and the handling runs on the handler's thread.
	 */
	protected void sendHandlerMessage(int what) {
		Message message = new Message();
		message.what = what;
		messageHandler.sendMessage(message);
	}

	@Override
	protected void onViewClick(View v) {
		// The return button just closes the activity.
		if (v.getId() == R.id.bt_activity_general_message_return) {
			this.finish();
		} else if (v.getId() == R.id.ib_delete_all) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Cancelable is false, so the dialog can only be closed by "是" or "否". Both listeners
			// get this activity.
			builder.setMessage("确定要清空消息吗？")
					.setCancelable(false)
					.setPositiveButton("是", new MessageConfirmListener(this))
					.setNegativeButton("否", new DialogCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.tv_general_message_infor);
		listView = (PullToRefreshListView) findViewById(R.id.lv_message_general);
		// Mode.BOTH allows pulling from both the top and the bottom. Either pull goes to the
		// MessageRefreshListener set in bindListeners.
		listView.setMode(Mode.BOTH);
		returnButton = (ImageButton) findViewById(R.id.bt_activity_general_message_return);

		deleteAllButton = (ImageButton) findViewById(R.id.ib_delete_all);
		emptyTipView = (ImageView) findViewById(R.id.my_message_nothing_tip);
	}

	@Override
	protected void bindListeners() {
		// 事件的注册
		returnButton.setOnClickListener(this);
		// onItemClick is empty, so tapping a row does nothing here.
		listView.setOnItemClickListener(this);
		deleteAllButton.setOnClickListener(this);
		listView.setOnRefreshListener(new MessageRefreshListener(this));
	}

	@Override
	protected void initData() {
		// Types "4" and "5" share the likeAdapter field and the SocialMessageAdapter class, and
		// differ only in the type string they pass.
		Intent intent = getIntent();
		messageType = intent.getStringExtra("type");
		// Calling equals on the literal means a missing extra (null) matches no branch instead of
		// throwing.
		if ("1".equals(messageType)) {
			titleText.setText("系统推送");
			systemAdapter = new MessageAdapter(this, messageItems, "1");
			listView.setAdapter(systemAdapter);
		} else if ("2".equals(messageType)) {
			titleText.setText("添加好友");
			followAdapter = new FollowMessageAdapter(this, messageItems, "2");
			listView.setAdapter(followAdapter);
		} else if ("3".equals(messageType)) {
			titleText.setText("约会提醒");
			reminderAdapter = new MessageListAdapter(this, messageItems, "3");
			listView.setAdapter(reminderAdapter);
		} else if ("4".equals(messageType)) {
			titleText.setText("点  赞");
			likeAdapter = new SocialMessageAdapter(this, messageItems, "4");
			listView.setAdapter(likeAdapter);
		} else if ("5".equals(messageType)) {
			titleText.setText("评  论");
			likeAdapter = new SocialMessageAdapter(this, messageItems, "5");
			listView.setAdapter(likeAdapter);
		}
		// Runs for any type value, even when no adapter was made.
		loadMessages();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_general_message);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Codes 118 to 122 are success for system, follow, reminder, like and comment lists, in that
	 * order. Codes 123 to 127 are the matching failures in the same order.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			// Any missing JSON key throws and stops the page partway. Items added before that stay
			// in messageItems, but notify, onRefreshComplete and the page increment are skipped.
			try {
				switch (message.what) {
				// 系统推送收件箱
				case 118:
					// Expects {"data":{"entity":[...]}}. Each entry has "read" at its top level
					// and the message fields under its own "data" object.
					JSONArray array = systemMessages.getJSONObject("data")
							.getJSONArray("entity");
					if (array.length() != 0) {
						for (int i = 0; i < array.length(); i++) {
							MessageItem messageItem = new MessageItem();
							messageItem.setId(array.getJSONObject(i)
									.getJSONObject("data").getString("id"));
							messageItem.setRead(array.getJSONObject(i)
									.getString("read"));
							messageItem.setContent(array.getJSONObject(i)
									.getJSONObject("data").getString("content"));
							messageItem.setTime(array.getJSONObject(i)
									.getJSONObject("data").getString("time"));
							messageItems.add(messageItem);
						}
					} else {
						// An empty page after the first leaves the list visible, and pageNumber
						// still advances.
						if (pageNumber == 1) {
							emptyTipView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}

					// Rows added to messageItems appear only after this notify.
					systemAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					pageNumber++;
					break;
				case 123:
					// A non-null response lets ResultCodeHandler show a message from it. A null
					// response means nothing arrived, so a generic toast is shown instead. Either
					// way the refresh spinner is stopped.
					if (systemMessages != null) {
						ResultCodeHandler.showResultMessage(systemMessages,
								MessageGeneralActivity.this);
					} else {
						Toast.makeText(MessageGeneralActivity.this, "列表获取失败",
								Toast.LENGTH_SHORT).show();
					}
					listView.onRefreshComplete();
					break;
				// 关注收件箱
				case 119:
					// Follow entries also carry a "memberMsg" object holding the sender's photo
					// path, nickname, id and follower value.
					JSONArray jsonArray = followMessages.getJSONObject("data")
							.getJSONArray("entity");
					if (jsonArray.length() != 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							MessageItem item = new MessageItem();
							item.setId(jsonArray.getJSONObject(i)
									.getJSONObject("data").getString("id"));
							item.setHeadPhoto(jsonArray.getJSONObject(i)
									.getJSONObject("memberMsg")
									.getString("shortHeaderPhotoPath"));
							item.setRead(jsonArray.getJSONObject(i).getString(
									"read"));
							// followerType is optional and is read only when hasJsonKey finds it.
							// Every other key is required, because getString throws when the key
							// is missing.
							if (ValidateUtils.hasJsonKey(
									jsonArray.getJSONObject(i), "followerType")) {
								item.setFollowerType(jsonArray.getJSONObject(i)
										.getString("followerType"));
							}
							item.setNickName(jsonArray.getJSONObject(i)
									.getJSONObject("memberMsg")
									.getString("nickName"));
							item.setContent(jsonArray.getJSONObject(i)
									.getJSONObject("data")
									.getString("content"));
							item.setTime(jsonArray.getJSONObject(i)
									.getJSONObject("data").getString("time"));
							item.setFollower(jsonArray.getJSONObject(i)
									.getJSONObject("memberMsg")
									.getString("follower"));
							item.setType(jsonArray.getJSONObject(i)
									.getJSONObject("data").getString("type"));
							// Logs each entry's data type while parsing.
							Log.i("guanzhuguanzhu",
									"guanzhu"
											+ jsonArray.getJSONObject(i)
													.getJSONObject("data")
													.getString("type"));
							item.setStatus(jsonArray.getJSONObject(i)
									.getJSONObject("data").getString("status"));
							item.setBusId(jsonArray.getJSONObject(i)
									.getJSONObject("data").getString("busid"));
							item.setMemberId(jsonArray.getJSONObject(i)
									.getJSONObject("memberMsg").getString("id"));
							messageItems.add(item);
						}
					} else {
						if (pageNumber == 1) {
							emptyTipView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
					followAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					pageNumber++;
					break;
				case 124:
					if (followMessages != null) {
						ResultCodeHandler.showResultMessage(followMessages,
								MessageGeneralActivity.this);
					} else {
						Toast.makeText(MessageGeneralActivity.this, "列表获取失败",
								Toast.LENGTH_SHORT).show();
					}
					listView.onRefreshComplete();
					break;
				// 约会提醒
				case 120:
					// Reminder entries have the same layout as follow entries, but have no
					// follower, followerType, status or busid fields.
					JSONArray reminderArray = reminderMessages.getJSONObject(
							"data").getJSONArray("entity");
					if (reminderArray.length() != 0) {
						for (int i = 0; i < reminderArray.length(); i++) {
							MessageItem messageItem = new MessageItem();
							messageItem.setId(reminderArray.getJSONObject(i)
									.getJSONObject("data").getString("id"));
							messageItem.setHeadPhoto(reminderArray
									.getJSONObject(i)
									.getJSONObject("memberMsg")
									.getString("shortHeaderPhotoPath"));
							messageItem.setMemberId(reminderArray
									.getJSONObject(i).getJSONObject("memberMsg")
									.getString("id"));
							messageItem.setRead(reminderArray.getJSONObject(i)
									.getString("read"));
							messageItem.setNickName(reminderArray
									.getJSONObject(i)
									.getJSONObject("memberMsg")
									.getString("nickName"));
							messageItem
									.setContent(reminderArray.getJSONObject(i)
											.getJSONObject("data")
											.getString("content"));
							messageItem.setTime(reminderArray.getJSONObject(i)
									.getJSONObject("data").getString("time"));
							messageItem
									.setType(reminderArray.getJSONObject(i)
											.getJSONObject("data")
											.getString("type"));
							messageItems.add(messageItem);
						}
					} else {
						if (pageNumber == 1) {
							emptyTipView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
					reminderAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					pageNumber++;
					break;
				case 125:
					if (reminderMessages != null) {
						ResultCodeHandler.showResultMessage(reminderMessages,
								MessageGeneralActivity.this);
					} else {
						Toast.makeText(MessageGeneralActivity.this, "列表获取失败",
								Toast.LENGTH_SHORT).show();
					}
					listView.onRefreshComplete();
					break;
				// 点赞
				case 121:
					// Like entries add an optional twitterId and a required photoPath, both under
					// "data".
					JSONArray likeArray = likeMessages.getJSONObject("data")
							.getJSONArray("entity");
					if (likeArray.length() != 0) {
						for (int i = 0; i < likeArray.length(); i++) {
							MessageItem messageItem = new MessageItem();
							JSONObject jsonObject = likeArray.getJSONObject(i);
							messageItem.setId(jsonObject.getJSONObject("data")
									.getString("id"));
							// twitterId is copied only when present, so it stays unset on items
							// whose entry lacks it.
							if (ValidateUtils.hasJsonKey(
									jsonObject.getJSONObject("data"),
									"twitterId")) {
								messageItem.setTwitterId(jsonObject
										.getJSONObject("data").getString(
												"twitterId"));
							}
							messageItem.setHeadPhoto(jsonObject
									.getJSONObject("memberMsg").getString(
											"shortHeaderPhotoPath"));
							messageItem.setMemberId(jsonObject.getJSONObject(
									"memberMsg").getString("id"));
							messageItem.setRead(jsonObject.getString("read"));
							messageItem.setNickName(jsonObject
									.getJSONObject("memberMsg").getString(
											"nickName"));
							messageItem.setContent(jsonObject.getJSONObject(
									"data").getString("content"));
							messageItem.setTime(jsonObject
									.getJSONObject("data").getString("time"));
							messageItem.setPhotoPath(jsonObject.getJSONObject(
									"data").getString("photoPath"));
							messageItems.add(messageItem);
						}
					} else {
						if (pageNumber == 1) {
							emptyTipView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
					likeAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					pageNumber++;
					break;
				case 126:
					if (likeMessages != null) {
						ResultCodeHandler.showResultMessage(likeMessages,
								MessageGeneralActivity.this);
					} else {
						Toast.makeText(MessageGeneralActivity.this, "列表获取失败",
								Toast.LENGTH_SHORT).show();
					}
					listView.onRefreshComplete();
					break;
				// 评论
				case 122:
					// For comments, data.content goes into the summary. The shown content is built
					// from data.detail instead.
					JSONArray commentArray = commentMessages.getJSONObject(
							"data").getJSONArray("entity");
					if (commentArray.length() != 0) {
						for (int i = 0; i < commentArray.length(); i++) {
							MessageItem messageItem = new MessageItem();
							JSONObject jsonObject = commentArray
									.getJSONObject(i);
							messageItem.setId(jsonObject.getJSONObject("data")
									.getString("id"));
							if (ValidateUtils.hasJsonKey(
									jsonObject.getJSONObject("data"),
									"twitterId")) {
								messageItem.setTwitterId(jsonObject
										.getJSONObject("data").getString(
												"twitterId"));
							}
							messageItem.setHeadPhoto(jsonObject
									.getJSONObject("memberMsg").getString(
											"shortHeaderPhotoPath"));
							messageItem.setRead(jsonObject.getString("read"));
							messageItem.setNickName(jsonObject
									.getJSONObject("memberMsg").getString(
											"nickName"));
							messageItem.setSummary(jsonObject.getJSONObject(
									"data").getString("content"));

							// An empty toNickName means a plain comment, so the content is just
							// the detail. Otherwise it becomes a reply: toNickName "abc" and
							// detail "ok" give "回复  abc:ok".
							if ("".equals(jsonObject.getJSONObject("data")
									.getString("toNickName"))) {
								messageItem.setContent(jsonObject
										.getJSONObject("data")
										.getString("detail"));
							} else {
								messageItem.setContent("回复  "
										+ jsonObject.getJSONObject("data")
												.getString("toNickName")
										+ ":"
										+ commentArray.getJSONObject(i)
												.getJSONObject("data")
												.getString("detail"));
							}
							messageItem.setPhotoPath(jsonObject.getJSONObject(
									"data").getString("photoPath"));
							messageItem.setTime(jsonObject
									.getJSONObject("data").getString("time"));
							messageItem.setMemberId(jsonObject.getJSONObject(
									"memberMsg").getString("id"));
							messageItems.add(messageItem);
						}
					} else {
						if (pageNumber == 1) {
							emptyTipView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
					// Comments use likeAdapter, which initData sets up for type "5".
					likeAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					pageNumber++;
					break;
				case 127:
					if (commentMessages != null) {
						ResultCodeHandler.showResultMessage(commentMessages,
								MessageGeneralActivity.this);
					} else {
						Toast.makeText(MessageGeneralActivity.this, "列表获取失败",
								Toast.LENGTH_SHORT).show();
					}
					listView.onRefreshComplete();
					break;
				// Clearing worked: empty the shared list, notify whichever adapter matches
				// messageType, then hide the list and show the empty tip. pageNumber is not reset.
				case 145:
					Toast.makeText(context, "消息已清空", Toast.LENGTH_SHORT).show();
					messageItems.clear();
					if ("1".equals(messageType)) {
						systemAdapter.notifyDataSetChanged();
					} else if ("2".equals(messageType)) {
						followAdapter.notifyDataSetChanged();
					} else if ("3".equals(messageType)) {
						reminderAdapter.notifyDataSetChanged();
					} else if ("4".equals(messageType)) {
						likeAdapter.notifyDataSetChanged();
					} else if ("5".equals(messageType)) {
						likeAdapter.notifyDataSetChanged();
					}
					listView.setVisibility(View.GONE);
					emptyTipView.setVisibility(View.VISIBLE);
					break;
				// Clearing failed: only a toast is shown, and the list keeps its items.
				case 146:
					Toast.makeText(context, "消息清空出错", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (Exception ex) {
				// Every failure in the switch ends here. The stack trace is printed and nothing is
				// shown to the user.
				ex.printStackTrace();
			}
		}
	}
}
