/*
 * Screen that lists friend-circle notifications (comments, friend requests and likes) for the
 * current member. initData binds a NotificationAdapter to the messages list and asks
 * FriendMessageLoader to fetch data, which reports back through MessageResultHandler. The handler
 * turns each JSON entity into a MessageItem, appends it to the shared list and refreshes the
 * adapter. It also reacts to clear-success, clear-failure and load-failure codes by updating the
 * list, the empty-state image and toasts.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.NotificationAdapter;
import com.alnotec.model.MessageItem;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.FriendMessageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息提醒页面
 */
public class MessageNotificationActivity extends BaseActivity {
	private ImageView nothingTip;
	private ImageButton returnButton;
	private ListView listView;
	private NotificationAdapter adapter;
	/**
	 * This list is shared with the adapter: the handler adds to or clears it and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
	/**
	 * Built while the activity is constructed, so by Handler rules it posts to the main thread's
	 * looper and may touch views.
	 */
	private MessageResultHandler handler = new MessageResultHandler();
	private FriendMessageLoader loader = new FriendMessageLoader();

	@Override
	protected void initViews() {
		this.listView = ((ListView) findViewById(R.id.lv_message_notification));
		this.returnButton = ((ImageButton) findViewById(R.id.ib_message_notification_return));
		this.nothingTip = ((ImageView) findViewById(R.id.my_message_notification_nothing_tip));
	}

	@Override
	protected void bindListeners() {
		this.returnButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		this.adapter = new NotificationAdapter(this, this.messages);
		this.listView.setAdapter(this.adapter);
		// The adapter is attached before fetching, because the result handler calls
		// adapter.notifyDataSetChanged.
		this.loader.fetchFriendMessages(this, this.handler);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_message_notification);
	}

	class MessageResultHandler extends Handler {
		MessageResultHandler() {
		}

		public void handleMessage(Message message) {
			try {
				// obj is expected to be a JSONObject; for codes 145 and 146 it is not read, so it
				// may be null there.
				JSONObject result = (JSONObject) message.obj;
				switch (message.what) {
				// Code 122 carries the notification list under data.entity.
				case 122:
					JSONArray entities = result.getJSONObject(
							"data").getJSONArray("entity");
					// An empty array swaps the list for the empty-state image. A non-empty array
					// keeps the list visible even if every entry is later skipped.
					if (entities.length() != 0) {
						for (int i = 0;; i++) {
							if (i >= entities.length()) {
								break;
							}
							JSONObject item = entities
									.getJSONObject(i);
							// typeString stays null when busiType is absent, and the
							// areAllNotEmpty check then stops equals from running on it. Entries
							// whose busiType matches none of the three branches add nothing.
							String typeString = null;
							if (ValidateUtils.hasJsonKey(item,
									"busiType")) {
								typeString = item
										.getString("busiType");
							}
							if (ValidateUtils
									.areAllNotEmpty(new String[] { typeString })) {
								// Comment entry. Each getString below throws JSONException on a
								// missing key, which jumps to the outer catch: items already added
								// stay in messages, but notifyDataSetChanged is skipped.
								if (typeString.equals("comment")) {
									MessageItem messageItem = new MessageItem();
									messageItem
											.setId(item
													.getJSONObject("data")
													.getString("id"));
									if (ValidateUtils.hasJsonKey(
											item
													.getJSONObject("data"),
											"twitterId")) {
										messageItem
												.setTwitterId(item
														.getJSONObject("data")
														.getString("twitterId"));
									}
									messageItem
											.setHeaderPhotoPath(item
													.getJSONObject("memberMsg")
													.getString(
															"shortHeaderPhotoPath"));
									messageItem.setRead(item
											.getString("read"));
									messageItem
											.setNickName(item
													.getJSONObject("memberMsg")
													.getString("nickName"));
									messageItem
											.setContent(item
													.getJSONObject("data")
													.getString("content"));
									// An empty toNickName means a direct comment, and detail is
									// shown as is. Otherwise it is a reply, for example toNickName
									// "X" and detail "ok" give "回复  X:ok".
									if ("".equals(item
											.getJSONObject("data").getString(
													"toNickName"))) {
										messageItem
												.setDetail(item
														.getJSONObject("data")
														.getString("detail"));
									} else {
										messageItem
												.setDetail("回复  "
														+ item
																.getJSONObject(
																		"data")
																.getString(
																		"toNickName")
														+ ":"
														+ entities
																.getJSONObject(
																		i)
																.getJSONObject(
																		"data")
																.getString(
																		"detail"));
									}
									messageItem.setPhotoPath(item
											.getJSONObject("data").getString(
													"photoPath"));
									messageItem
											.setTime(item
													.getJSONObject("data")
													.getString("time"));

									messageItem
											.setMemberId(item.getJSONObject(
													"memberMsg").getString(
													"id"));
									messages.add(messageItem);
									continue;
								} else if (typeString.equals("addfriend")) {
									MessageItem messageItem = new MessageItem();
									messageItem
											.setId(item
													.getJSONObject("data")
													.getString("id"));
									messageItem
											.setHeaderPhotoPath(item
													.getJSONObject("memberMsg")
													.getString(
															"shortHeaderPhotoPath"));
									messageItem.setRead(item
											.getString("read"));
									messageItem
											.setNickName(item
													.getJSONObject("memberMsg")
													.getString("nickName"));
									messageItem
											.setDetail(item
													.getJSONObject("data")
													.getString("content"));
									messageItem
											.setTime(item
													.getJSONObject("data")
													.getString("time"));
									messageItem
											.setFollower(item.getJSONObject(
													"memberMsg").getString(
													"follower"));
									messageItem
											.setType(item.getJSONObject(
													"data").getString("type"));
									Log.i("guanzhuguanzhu",
											"guanzhu"
													+ item
															.getJSONObject(
																	"data")
															.getString("type"));
									messageItem.setStatus(item
											.getJSONObject("data").getString(
													"status"));
									messageItem.setBusId(item
											.getJSONObject("data").getString(
													"busid"));

									messageItem
											.setMemberId(item.getJSONObject(
													"memberMsg").getString(
													"id"));
									messages.add(messageItem);
									continue;
								} else if (typeString.equals("thumb")) {
									MessageItem thumbItem = new MessageItem();
									thumbItem
											.setId(item
													.getJSONObject("data")
													.getString("id"));
									if (ValidateUtils.hasJsonKey(
											item
													.getJSONObject("data"),
											"twitterId")) {
										thumbItem
												.setTwitterId(item
														.getJSONObject("data")
														.getString("twitterId"));
									}
									thumbItem
											.setHeaderPhotoPath(item
													.getJSONObject("memberMsg")
													.getString(
															"shortHeaderPhotoPath"));
									thumbItem
											.setMemberId(item.getJSONObject(
													"memberMsg").getString(
													"id"));
									thumbItem.setRead(item
											.getString("read"));
									thumbItem
											.setNickName(item
													.getJSONObject("memberMsg")
													.getString("nickName"));
									thumbItem
											.setDetail(item
													.getJSONObject("data")
													.getString("content"));
									thumbItem
											.setTime(item
													.getJSONObject("data")
													.getString("time"));
									thumbItem
											.setPhotoPath(item
													.getJSONObject("data")
													.getString("photoPath"));
									messages.add(thumbItem);
									continue;
								}
							}

						}
					} else {
						nothingTip.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}

					// Runs once after the whole array is parsed, so the list redraws only one
					// time.
					adapter.notifyDataSetChanged();

					break;
				// Code 145 confirms the notifications were cleared: the local list is emptied too,
				// and the empty-state image replaces the list.
				case 145:
					Toast.makeText(context, "消息已清空", Toast.LENGTH_SHORT).show();
					messages.clear();
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
					nothingTip.setVisibility(View.VISIBLE);
					break;

				case 146:
					Toast.makeText(context, "消息清空出错", Toast.LENGTH_SHORT).show();
					break;

				// Load failure: a result JSON is passed to ResultCodeHandler to show its message,
				// and a missing one gives a generic toast.
				case 127:
					if (result != null) {
						ResultCodeHandler.showResultMessage(result,
								MessageNotificationActivity.this);
						break;
					} else {
						Toast.makeText(MessageNotificationActivity.this,
								"列表获取失败", Toast.LENGTH_SHORT).show();
						break;
					}
				default:
					break;

				}
			} catch (Exception e) {
				// Any parse or view error is only printed; the screen keeps whatever state it
				// reached.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_message_notification_return:
			finish();
			break;

		default:
			break;
		}
	}

}
