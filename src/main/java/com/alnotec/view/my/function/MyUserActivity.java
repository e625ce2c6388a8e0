/*
 * Lists the members the user follows, or the user's followers, in a pull-to-refresh list, adding
 * one page per load. initData reads the "type" extra, sets the title and starts a
 * FollowListThread. The thread fills json and calls sendResult, which posts to MyUserHandler on
 * the thread that created the activity. Message 17 parses json into LoginInfo rows, and message 18
 * ends the refresh and shows an error. pageNo, json and items are package-visible state shared
 * with the thread and the list listeners.
 */
package com.alnotec.view.my.function;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.AddFriendsAdapter;
import com.alnotec.model.LoginInfo;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyUserActivity extends BaseActivity {
	private TextView titleText;
	private ImageButton backButton;
	private PullToRefreshListView followList;
	private ProgressDialog proDia;
	private ImageView emptyTip;
	/**
	 * Created during construction, so handleMessage runs on the thread that built the activity,
	 * which lets the worker thread hand results back to the views.
	 */
	private MyUserHandler handler = new MyUserHandler();
	ServerRequester netHelper = new ServerRequester();
	/**
	 * Last response written by FollowListThread and read by the handler; each load overwrites it.
	 */
	JSONObject json;
	List<LoginInfo> items = new ArrayList<LoginInfo>();
	private AddFriendsAdapter adapter;
	/**
	 * Page to request next, starting at 1; the handler increments it after each message 17.
	 */
	int pageNo = 1;
	int type = 0;

	@SuppressLint("HandlerLeak")
	class MyUserHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 17:
					showUserList();
					// Runs after every message 17, even when the page came back empty, because
					// showUserList catches its own exceptions. Example: the first load requests
					// page 1, then pageNo becomes 2.
					pageNo++;
					break;
				case 18:
					followList.onRefreshComplete();
					if (json != null) {
						ResultCodeHandler.showResultMessage(json, MyUserActivity.this);
					} else {
						Toast.makeText(MyUserActivity.this, "信息获取失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs for both codes and after any exception.
				proDia.dismiss();
			}
		}
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_my_follow_return:
			finish();
			break;
		}
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.tv_my_user_title);
		backButton = (ImageButton) findViewById(R.id.ib_my_follow_return);
		followList = (PullToRefreshListView) findViewById(R.id.lv_my_follow);
		followList.setMode(PullToRefreshBase.Mode.BOTH);
		emptyTip = (ImageView) findViewById(R.id.iv_my_user_nothing_tip);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		followList.setOnRefreshListener(new UserRefreshListener(this));
		followList.setOnItemClickListener(new UserItemClickListener(this));
	}

	@Override
	protected void initData() {
		proDia = new ProgressDialog(this);
		adapter = new AddFriendsAdapter(this, items);
		followList.setAdapter(adapter);
		String type = getIntent().getStringExtra("type");
		// Only "follow" and "fans" start a load; any other extra leaves the list empty and type at
		// 0.
		if (type.equals("follow")) {
			titleText.setText("我的关注");
			this.type = 0;
			loadData(this.type);
		} else if (type.equals("fans")) {
			titleText.setText("我的粉丝");
			this.type = 1;
			loadData(this.type);
		}
	}

	final void loadData(int type) {
		new FollowListThread(this, type).start();
	}

	protected void sendResult(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_my_follow);
	}

	/**
	 * Appends rows from data.entity of the last response to items instead of replacing them, so
	 * consecutive pages accumulate. Each entity key that is present is copied into a LoginInfo
	 * setter, and an absent key leaves that property unset.
	 */
	public void showUserList() {
		try {
			JSONArray array = json.getJSONObject("data")
					.getJSONArray("entity");
			Log.i("zhangsan", array.toString());
			if (array.length() != 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemJson = (JSONObject) array.get(i);
					LoginInfo loginInfo = new LoginInfo();

					if (ValidateUtils.hasJsonKey(itemJson, "id")) {
						loginInfo.setUsername(itemJson.getString("id"));
					}
					if (ValidateUtils.hasJsonKey(itemJson,
							"shortHeaderPhotoPath")) {
						loginInfo
								.setPassword(itemJson
										.getString("shortHeaderPhotoPath"));
					}

					if (ValidateUtils.hasJsonKey(itemJson, "nickName")) {
						loginInfo.setToken(itemJson.getString("nickName"));
					}

					if (ValidateUtils.hasJsonKey(itemJson, "follower")) {
						loginInfo.setUnionId(itemJson.getString("follower"));
					}
					if (ValidateUtils.hasJsonKey(itemJson, "signature")) {
						loginInfo
								.setRefreshToken(itemJson.getString("signature"));
					}

					if (ValidateUtils
							.hasJsonKey(itemJson, "appointmentTimes")) {
						loginInfo.setOpenId(itemJson
								.getString("appointmentTimes"));
					}
					if (ValidateUtils.hasJsonKey(itemJson, "patternType")) {
						loginInfo.setDisplayName(itemJson
								.getString("patternType"));
					}
					if (ValidateUtils.hasJsonKey(itemJson, "followerType")) {
						loginInfo.setSessionId(itemJson
								.getString("followerType"));
					}
					items.add(loginInfo);
				}
				adapter.notifyDataSetChanged();
				followList.onRefreshComplete();
			} else {
				// An empty page at pageNo 1 means there are no entries at all, so the list is
				// replaced by the empty tip; on a later page it only means the end was reached.
				if (pageNo == 1) {
					followList.setVisibility(View.GONE);
					emptyTip.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(this.context, "无更多", Toast.LENGTH_SHORT).show();
				}
				followList.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
