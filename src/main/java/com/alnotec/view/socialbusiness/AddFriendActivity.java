/*
 * Screen listing users to add as friends in a pull-to-refresh list backed by the friends list.
 * initData starts a LocationUploadThread, sizes the search box from the screen width, attaches the
 * adapter, and then shows a progress dialog while a NearbyQueryThread runs. FriendListHandler
 * handles outcomes: message 67 advances pageIndex and appends entries parsed from the response
 * field, and message 68 shows an error. Tapping an entry opens UserProfileActivity for its member
 * id. The header buttons close the screen, open the QR scanner or show the sort popup.
 */
package com.alnotec.view.socialbusiness;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.AddFriendAdapter;
import com.alnotec.model.LoginInfo;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerInfo;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.alnotec.view.my.qrcode.MipcaActivityCapture;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshBase;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;
import com.alnotec.widget.popup.AddFriendPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 上一页 */
	private ImageButton returnButton;
	/** 扫描 */
	private ImageButton scanButton;
	/** 搜索 */
	private EditText searchEdit;
	/** 排序 */
	private TextView sortText;
	/** 添加好友列表 */
	private PullToRefreshListView listView;
	/** 好友列表适配器 */
	private AddFriendAdapter friendAdapter;
	/** 加载对话框 */
	private ProgressDialog loadingDialog;

	/** 好友列表 */
	List<LoginInfo> friends = new ArrayList<LoginInfo>();
	/** 当前页 */
	int pageIndex = 1;
	/** json集合 */
	protected JSONObject response;
	/** handler */
	protected FriendListHandler handler = new FriendListHandler();
	/** 排序类型 */
	protected String sortType = "01";
	/** 搜索关键字 */
	protected String searchKeyword;
	/** 排序弹窗 */
	AddFriendPopup sortPopup;
	ServerInfo result = new ServerInfo();
	boolean loading = false;

	/**
	 * 发送搜索请求
	 */
	private void sendSearchRequest() {
		Log.i("guikmnbgyujnb", AppConfig.serverUrl + "+++" + AppConfig.apiVersion);
		// Starts a LocationUploadThread with this activity; no dialog is shown for this request.
		new LocationUploadThread(AddFriendActivity.this).start();
	}

	/**
	 * 显示加载等待，并发送搜索请求
	 */
	final void showLoadingAndFetch() {
		// ProgressDialog.show replaces whatever loadingDialog held with a new visible dialog.
		// setCancelable lets the back key close it while NearbyQueryThread is still running.
		loadingDialog = ProgressDialog.show(this, "请等待...", "正在加载用户列表...");
		loadingDialog.setCancelable(true);
		new NearbyQueryThread(this).start();
	}

	/**
	 * 改变搜索框高度和宽度
	 */
	private void resizeSearchBox() {
		DisplayMetrics dm = ScreenUtil.getDisplayMetrics(this);
		ViewGroup.LayoutParams params = searchEdit.getLayoutParams();
		// Both sizes come from the screen width alone: on a 1080-pixel-wide screen the box is
		// (int)(1080 / 1.1) = 981 px wide and (int)(1080 / 11.02) = 98 px high.
		params.width = (int) (dm.widthPixels / 1.1);
		params.height = (int) (dm.widthPixels / 11.02);
		searchEdit.setLayoutParams(params);
	}

	/**
	 * 显示排序
	 */
	private void showSortPopup() {
		// A new popup is built on each tap and given the current sortType; clicks inside it go to
		// sortClickListener.
		sortPopup = new AddFriendPopup(this, sortClickListener, sortType);
		sortPopup.showAsDropDown(sortText, 0, 0);
	}

	/** 排序点击监听器 */
	private View.OnClickListener sortClickListener = new AddFriendClickListener(this);

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		// 点击上一页,退出当前界面
		case R.id.ib_add_friend_return:
			finish();
			break;
		// 点击扫描
		case R.id.ib_add_frineds_scanning:

			startActivity(new Intent(this, MipcaActivityCapture.class));
			break;
		// 点击排序
		case R.id.tv_add_frineds_sort:
			showSortPopup();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_add_friend_return);
		scanButton = (ImageButton) findViewById(R.id.ib_add_frineds_scanning);
		searchEdit = (EditText) findViewById(R.id.et_add_frineds_search);
		sortText = (TextView) findViewById(R.id.tv_add_frineds_sort);
		listView = (PullToRefreshListView) findViewById(R.id.lv_add_frineds);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		sortText.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		// 设置刷新加载模式
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// With Mode.BOTH, both pull-down and pull-up gestures reach AddFriendRefreshListener,
		// which holds this activity.
		listView.setOnRefreshListener(new AddFriendRefreshListener(this));

		// Keyboard search actions go through SearchEditorActionListener, which receives this
		// activity.
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	@Override
	protected void initData() {
		sendSearchRequest();
		resizeSearchBox();
		// This gives loadingDialog a value early; showLoadingAndFetch replaces it a few lines
		// later with a shown dialog.
		loadingDialog = new ProgressDialog(context);
		friendAdapter = new AddFriendAdapter(this, friends);
		listView.setAdapter(friendAdapter);
		showLoadingAndFetch();
	}

	/***
	 * 重新加载列表
	 */
	protected void reloadFriends() {
		showLoadingAndFetch();
	}

	/**
	 * 加载加载数据
	 */
	public void appendFriends() {
		try {
			// size is the count before this page is parsed; after each add it is compared with the
			// new count to decide whether to notify the adapter.
			int size = friends.size();
			// Reads response.data.entity. A missing key throws, and the catch only ends the
			// refresh animation, leaving the list as it was.
			JSONObject data = response.getJSONObject("data");
			JSONArray jsonArray = data.getJSONArray("entity");
			if (jsonArray.length() != 0) {

				for (int i = 0; i < jsonArray.length(); i++) {
					// Values go into LoginInfo setters as named. The member id goes through
					// setUsername, which onItemClick reads back with getUsername; the avatar path
					// goes through setPassword and the nickname through setToken. A key missing
					// from the object leaves that field unset.
					LoginInfo info = new LoginInfo();
					// If an entry has no member object, getJSONObject throws and the rest of the
					// page is skipped, while entries already added stay in friends.
					JSONObject obj = (JSONObject) jsonArray.get(i);
					Log.i("oioiolomnhgyft", obj.toString());
					// id
					if (ValidateUtils.hasJsonKey(obj.getJSONObject("member"), "id"))
						info.setUsername(obj.getJSONObject("member").getString("id"));
					// 头像
					if (ValidateUtils.hasJsonKey(obj.getJSONObject("member"), "shortHeaderPhotoPath"))
						info.setPassword(obj.getJSONObject("member").getString("shortHeaderPhotoPath"));
					// 个性签名
					if (ValidateUtils.hasJsonKey(obj, "signature"))
						info.setRefreshToken(obj.getString("signature"));
					// 运动时间
					if (ValidateUtils.hasJsonKey(obj, "exercise_time"))
						info.setOpenId(obj.getString("exercise_time"));
					// 关注
					if (ValidateUtils.hasJsonKey(obj, "follower"))
						info.setRememberMe(obj.getBoolean("follower"));
					// 距离
					if (ValidateUtils.hasJsonKey(obj, "distance"))
						info.setDeviceId(obj.getString("distance"));
					// 昵称
					if (ValidateUtils.hasJsonKey(obj.getJSONObject("member"), "nickName"))
						info.setToken(obj.getJSONObject("member").getString("nickName"));
					// 运动类型
					if (ValidateUtils.hasJsonKey(obj.getJSONObject("member"), "patternType"))
						info.setDisplayName(obj.getJSONObject("member").getString("patternType"));
					// 关注类型
					if (ValidateUtils.hasJsonKey(obj, "followerType"))
						info.setSessionId(obj.getString("followerType"));

					// 添加到列表
					friends.add(info);
					if (friends.size() != size) {
						// 刷新UI
						friendAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						listView.onRefreshComplete();
					}
				}

			} else {
				// An empty entity array leaves friends unchanged and just stops the refresh
				// animation.
				listView.onRefreshComplete();
				// 提示没有更多数据
				if (this.pageIndex == 1)
					Toast.makeText(this, "暂时没有好友添加信息", Toast.LENGTH_SHORT).show();
			}

			// 结束刷新
			listView.onRefreshComplete();

		} catch (Exception e) {
			e.printStackTrace();
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_add_frineds);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(AddFriendActivity.this, UserProfileActivity.class);
		// Entries are looked up at position - 1, so list position 1 opens friends.get(0), passing
		// the member id stored through setUsername.
		intent.putExtra("userId", friends.get(position - 1).getUsername());
		startActivity(intent);
	}

	/**
	 * 功能描述:好友列表Handler <br>
	 */
	class FriendListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// Whatever the what value, and even if handling throws, the finally block dismisses
			// loadingDialog for every message.
			try {

				switch (msg.what) {
				// 加载更多成功
				case 67:
					// pageIndex starts at 1 and rises by one for each message 67; nothing in this
					// class sets it back to 1.
					pageIndex += 1;
					// 将获取的数据添加到原列表中
					appendFriends();

					// 刷新UI
					friendAdapter.notifyDataSetChanged();

					break;
				// 加载失败
				case 68:
					// response is null when no reply was stored, and then only the generic toast
					// is shown.
					if (response != null) {
						// 解析错误码
						ResultCodeHandler.showResultMessage(response, AddFriendActivity.this);
					} else
						Toast.makeText(AddFriendActivity.this, "用户列表获取失败!", Toast.LENGTH_SHORT).show();
					// 结束刷新
					listView.onRefreshComplete();
					break;

				default:
					loadingDialog.dismiss();
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				loadingDialog.dismiss();
			}

		}
	}

}
