/*
 * Shows the sign-up entries for an activity in a pull-to-refresh list and lets the user approve or
 * reject checked entries in bulk. A MemberListFetchThread fetches a page in the background and
 * reports back through sendMessageWhat. MemberHandler then reads that page from memberJson, turns
 * each row into an entry in members with a matching false in checked, and advances pageIndex.
 * Toggling manage mode rebuilds the adapter over the same two lists. The pass and reject buttons
 * set auditStatus, join the checked entry ids into selectedIds and start MemberAuditThread; a
 * successful audit clears everything and reloads from page 1.
 */
package com.alnotec.view.socialbusiness.friendcircle.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.MemberManagementAdapter;
import com.alnotec.model.UserProfile;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.view.datingfitness.UserProfileActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMemberManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ImageButton returnButton;
	private TextView manageButton;
	private PullToRefreshListView memberList;
	MemberManagementAdapter adapter;
	private LinearLayout manageBar;
	private TextView passButton;
	private TextView passNoButton;
	/**
	 * Audit response: case 142 shows its server message when it is non-null, and a generic failure
	 * toast otherwise.
	 */
	protected JSONObject actionJson;
	/**
	 * Audit decision sent with the selection: "01" comes from the pass button and "02" from the
	 * reject button.
	 */
	String auditStatus;
	/**
	 * Page number for the next list fetch: starts at 1, goes up by one after each loaded page, and
	 * returns to 1 on a pull-down refresh or after a successful audit.
	 */
	protected int pageIndex = 1;
	/**
	 * Comma-joined entry ids of the checked rows, or null when none are checked;
	 * collectSelectedIds rebuilds it before every audit.
	 */
	protected String selectedIds;
	/**
	 * Latest list response: case 139 reads data.entity from it, and case 140 shows its message if
	 * it is non-null.
	 */
	protected JSONObject memberJson;
	private MemberHandler handler = new MemberHandler();
	/**
	 * Rows shown by the adapter; every path that clears or appends to this list does the same to
	 * checked, so index i of both refers to one row.
	 */
	ArrayList<UserProfile> members = new ArrayList<UserProfile>();
	/**
	 * Per-row selection flags read by collectSelectedIds; each parsed row adds false, so new rows
	 * start unselected.
	 */
	ArrayList<Boolean> checked = new ArrayList<Boolean>();
	/**
	 * Passed to each new MemberManagementAdapter; toggled by the manage button and reset to false
	 * after a successful audit.
	 */
	private boolean manageMode = false;

	// 139: list loaded, 140: list failed, 141: audit succeeded, 142: audit failed
	class MemberHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case 139:
					// Advanced before parsing, so the next fetch asks for the following page even
					// if this one has no rows or some rows fail below.
					pageIndex++;
					int i;
					JSONArray entityArray = memberJson.getJSONObject("data").getJSONArray("entity");

					for (i = 0; i < entityArray.length(); i++) {
						// Each row is parsed in its own try, so a row missing a field is skipped
						// while the rest still load; checked gets its false only when the member
						// was added, which keeps both lists the same length.
						try {
						UserProfile member = new UserProfile();

						Log.i("baomingderen", entityArray.getJSONObject(i).toString());
						// UserProfile fields carry entry data under other names: nickname gets the
						// entry id, later joined by collectSelectedIds, and hobby gets the member
						// id used by onItemClick. Location, signature, birthday and school get
						// signature, nickName, time and applyStatus.
						member.setNickname(entityArray.getJSONObject(i).getString("id"));
						member.setAvatarUrl(entityArray.getJSONObject(i).getJSONObject("member")
								.getString("shortHeaderPhotoPath"));
						member.setLocation(entityArray.getJSONObject(i).getJSONObject("member")
								.getString("signature"));
						member.setSignature(entityArray.getJSONObject(i).getJSONObject("member")
								.getString("nickName"));
						member.setBirthday(entityArray.getJSONObject(i).getString("time"));
						member.setSchool(entityArray.getJSONObject(i).getString("applyStatus"));
						member.setHobby(entityArray.getJSONObject(i).getJSONObject("member").getString("id"));
						members.add(member);
						checked.add(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					adapter.notifyDataSetChanged();
					memberList.onRefreshComplete();
					break;
				case 140:
					if (memberJson != null)
						ResultCodeHandler.showResultMessage(memberJson, ActivityMemberManagementActivity.this);

					memberList.onRefreshComplete();

					break;
				case 141:
					Toast.makeText(ActivityMemberManagementActivity.this, "操作成功,刷新数据！", Toast.LENGTH_SHORT).show();
					manageMode = false;
					manageButton.setText("批量管理");
					// After an audit, selection mode ends and the list restarts from page 1 with a
					// fresh adapter over the emptied lists before it reloads.
					pageIndex = 1;
					members.clear();
					checked.clear();

					adapter = new MemberManagementAdapter(context, members, manageMode, checked);
					memberList.setAdapter(adapter);
					manageBar.setVisibility(View.GONE);
					loadMembers();
					break;
				case 142:
					if (actionJson != null) {
						ResultCodeHandler.showResultMessage(actionJson, ActivityMemberManagementActivity.this);
					} else
						Toast.makeText(ActivityMemberManagementActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
					break;
				default:
					memberList.onRefreshComplete();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts a new MemberListFetchThread on every call; it is called on first show, after a
	 * successful audit, and from both refresh directions.
	 */
	final void loadMembers() {
		new MemberListFetchThread(this).start();
	}

	/**
	 * Joins the entry ids of checked rows with commas, e.g. rows "7" and "9" checked gives "7,9".
	 * If nothing is checked, selectedIds becomes null.
	 */
	private void collectSelectedIds() {
		int i;
		StringBuilder resultIds = null;
		for (i = 0; i < checked.size(); i++) {
			if (checked.get(i)) {
				if (resultIds == null) {
					resultIds = new StringBuilder(members.get(i).getNickname());
				} else {
					resultIds.append("," + members.get(i).getNickname());
				}
			}
		}
		selectedIds = resultIds != null ? resultIds.toString() : null;
		Log.i("4567898765432345678", "ids" + selectedIds);
	}

	// handle submit
	private void submitAudit() {
		// Starts MemberAuditThread after onViewClick has set auditStatus and selectedIds, so the
		// thread sees both values for the button that was pressed.
		new MemberAuditThread(this).start();
	}

	/**
	 * Background threads call this to hand a result code to MemberHandler, which then runs the UI
	 * changes on the handler's thread.
	 */
	protected void sendMessageWhat(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_member_management_return:
			finish();
			break;
		case R.id.tv_member_management:
			// The adapter gets manageMode only in its constructor, so each toggle builds a new
			// adapter over the same members and checked lists, which keeps the rows and their
			// selection flags.
			manageMode = !manageMode;
			if (manageMode) {
				manageBar.setVisibility(View.VISIBLE);
				manageButton.setText("取消");
			} else {
				manageBar.setVisibility(View.GONE);
				manageButton.setText("批量管理");
			}
			adapter = new MemberManagementAdapter(context, members, manageMode, checked);
			memberList.setAdapter(adapter);
			break;
		// 审核通过
		case R.id.tv_management_pass:
			auditStatus = "01";
			collectSelectedIds();
			submitAudit();
			break;
		// 审核不通过
		case R.id.tv_management_passno:
			auditStatus = "02";
			collectSelectedIds();
			submitAudit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_member_management_return);
		manageButton = (TextView) findViewById(R.id.tv_member_management);
		memberList = (PullToRefreshListView) findViewById(R.id.lv_member_management);
		manageBar = (LinearLayout) findViewById(R.id.ll_act_mem_management);
		passButton = (TextView) findViewById(R.id.tv_management_pass);
		passNoButton = (TextView) findViewById(R.id.tv_management_passno);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);
		memberList.setOnItemClickListener(this);
		// BOTH enables pull-down, which resets to page 1, and pull-up, which fetches the next
		// page; MemberRefreshListener handles both.
		memberList.setMode(com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.Mode.BOTH);
		memberList.setOnRefreshListener(new MemberRefreshListener(this));
		passButton.setOnClickListener(this);
		passNoButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The adapter is attached before the first fetch, so case 139 has an adapter to notify.
		manageBar.setVisibility(View.GONE);
		adapter = new MemberManagementAdapter(context, members, manageMode, checked);
		memberList.setAdapter(adapter);
		loadMembers();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_member_management);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, UserProfileActivity.class);
		// position - 1 maps the tapped list position to members, so position 1 opens the first
		// member; hobby holds the member id parsed in case 139.
		intent.putExtra("userId", members.get(position - 1).getHobby());
		startActivity(intent);
	}
}
