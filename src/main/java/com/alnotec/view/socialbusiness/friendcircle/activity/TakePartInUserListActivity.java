/*
 * Lists the users who joined an activity, whose id arrives in the actId intent extra, in a
 * pull-to-refresh list. TakePartInUserListThread fetches a page and reports back through
 * sendMessageWhat. UserListHandler then either advances pageIndex and appends the rows from
 * resultJson via parseUsers, or shows the server's message or a fallback toast. Every handled
 * message dismisses progressDialog in the finally block, including unknown codes.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.AddFriendsAdapter;
import com.alnotec.model.LoginInfo;
import com.alnotec.util.ValidateUtils;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakePartInUserListActivity extends BaseActivity {
	private ImageButton returnButton;
	String activityId;
	private PullToRefreshListView userList;
	/**
	 * Latest response of the user list request: parseUsers reads data.entity from it, and case 18
	 * shows its message when it is non-null.
	 */
	protected JSONObject resultJson;
	/**
	 * Next page to request; it rises by one on each successful load, including a load that returns
	 * no rows.
	 */
	protected int pageIndex = 1;
	private ProgressDialog progressDialog;
	private UserListHandler handler = new UserListHandler();
	ServerRequester dataHelper = new ServerRequester();
	/**
	 * Rows shown by the adapter; parseUsers only appends, so earlier pages stay in the list.
	 */
	List<LoginInfo> users = new ArrayList<LoginInfo>();
	AddFriendsAdapter adapter;

	// 17: list loaded, 18: list failed
	class UserListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 17:
					pageIndex++;
					parseUsers();
					break;
				case 18:
					if (resultJson != null) {
						ResultCodeHandler.showResultMessage(resultJson, TakePartInUserListActivity.this);
					} else {
						Toast.makeText(TakePartInUserListActivity.this, "信息获取失败!", Toast.LENGTH_SHORT).show();
					}
					userList.onRefreshComplete();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				progressDialog.dismiss();
			}
		}

	}

	final void loadUsers() {
		TakePartInUserListThread ftThread = new TakePartInUserListThread(this);
		ftThread.start();
	}

	protected void sendMessageWhat(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_return);
		userList = (PullToRefreshListView) findViewById(R.id.lv_activity_takepartin_user);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		userList.setOnRefreshListener(new TakePartInUserRefreshListener(this));
		userList.setOnItemClickListener(new TakePartInUserItemClickListener(this));
	}

	@Override
	protected void initData() {
		// progressDialog must exist before loadUsers runs, because every handler message dismisses
		// it.
		progressDialog = new ProgressDialog(this);
		activityId = getIntent().getStringExtra("actId");
		adapter = new AddFriendsAdapter(this, users);
		userList.setAdapter(adapter);
		loadUsers();
	}

	public void parseUsers() {
		try {
			JSONArray data = resultJson.getJSONObject("data").getJSONArray("entity");
			Log.i("JsonUserTakePartIn", resultJson.toString());
			// An empty entity array means there are no more rows, so it shows a toast saying
			// loading is done and only ends the refresh.
			if (data.length() != 0) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject row = (JSONObject) data.get(i);
					LoginInfo user = new LoginInfo();
					// LoginInfo fields carry participant data under other names: username gets id
					// and password gets shortHeaderPhotoPath. Token, refreshToken, openId, unionId
					// and displayName get nickName, signature, excisesTimes, follower and
					// patternType.
					user.setUsername(row.getString("id"));
					user.setPassword(row.getString("shortHeaderPhotoPath"));
					user.setToken(row.getString("nickName"));
					user.setRefreshToken(row.getString("signature"));
					user.setOpenId(row.getString("excisesTimes"));
					user.setUnionId(row.getString("follower"));
					user.setDisplayName(row.getString("patternType"));
					// followerType is optional, and rows without it leave sessionId unset; any
					// other missing key throws to the catch below after earlier rows were
					// appended.
					if (ValidateUtils.hasJsonKey(row, "followerType")) {
						user.setSessionId(row.getString("followerType"));
					}

					users.add(user);
				}
				adapter.notifyDataSetChanged();
				userList.onRefreshComplete();
			} else {
				Toast.makeText(this.context, "加载完毕", Toast.LENGTH_SHORT).show();
				userList.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_activity_takepartin_userlist);
	}
}
