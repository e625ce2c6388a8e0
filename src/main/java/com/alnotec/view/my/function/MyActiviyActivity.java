/*
 * Shows the user's activities in a pull-to-refresh list with two tabs, one for activities taken
 * part in and one for activities created, and loads them page by page. initData and each tab
 * switch set pageIndex to 1 and show a loading dialog before calling loadActivities; a tab switch
 * also clears the shared activities list. loadActivities hands pageIndex and tabType to
 * ActivityListApi together with the handler. ActivityHandler reacts to what codes 106 and 107: on
 * 106 parseActivities appends the page to activities, the adapter is notified and pageIndex
 * advances, and on 107 an error is shown. Tapping a row opens its detail screen, and the create
 * button opens the activity creation screen.
 */
package com.alnotec.view.my.function;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.ActivityListAdapter;
import com.alnotec.coach.ActivityListApi;
import com.alnotec.model.ActivityItem;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.view.socialbusiness.createactivity.CreateActivityActivity;
import com.alnotec.view.socialbusiness.friendcircle.activity.ActivityDetailActivity;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActiviyActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	
	private ImageButton returnButton,createButton;
	private LinearLayout takePartLayout,createLayout;
	private TextView takePartText,createText;
	private View leftLine,rightLine;
	private PullToRefreshListView listView;
	private ActivityListAdapter adapter;
	/**
	 * Backing list for the adapter; parseActivities appends to it and tab switches clear it, so it
	 * holds only the pages loaded so far for the current tab.
	 */
	ArrayList<ActivityItem> activities=new ArrayList<ActivityItem>();
	/**
	 * Last message object from the list request, kept in a field because parseActivities reads it
	 * instead of taking a parameter.
	 */
	public JSONObject response;
	private ActivityHandler handler = new ActivityHandler();
	private RelativeLayout networkLayout;
	private ImageView emptyTip;

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_my_activty_return:
			finish();
			break;
			
		case R.id.ll_i_take_part_in:
			// Clicking the tab that is already selected does nothing, so the list on screen is not
			// reloaded.
			if (tabType!=1) {
				listView.setVisibility(View.VISIBLE);
				emptyTip.setVisibility(View.GONE);
				tabType=1;
				leftLine.setVisibility(View.VISIBLE);
				takePartText.setTextColor(Color.parseColor("#ED6A04"));
				rightLine.setVisibility(View.INVISIBLE);
				// The color string is ARGB: the same orange as the selected tab with alpha 0x3C
				// (60 of 255), so the unselected tab label is drawn faded.
				createText.setTextColor(Color.parseColor("#3CED6A04"));
				// Starting again from page 1 with an emptied list and a fresh adapter keeps rows
				// of the other tab out of this one; the empty tip was hidden above in case the
				// other tab had none.
				pageIndex=1;
				activities.clear();
				adapter=new ActivityListAdapter(MyActiviyActivity.this, activities);
				listView.setAdapter(adapter);
				LoadingDialog.showLoadingDialog(MyActiviyActivity.this, "正在获取我的活动......");
				loadActivities();
			}
			
			break;
			
		case R.id.ll_i_create:
			if (tabType!=2) {
				listView.setVisibility(View.VISIBLE);
				emptyTip.setVisibility(View.GONE);
				tabType=2;
				leftLine.setVisibility(View.INVISIBLE);
				takePartText.setTextColor(Color.parseColor("#3CED6A04"));
				rightLine.setVisibility(View.VISIBLE);
				createText.setTextColor(Color.parseColor("#ED6A04"));
				pageIndex=1;
				activities.clear();
				adapter=new ActivityListAdapter(MyActiviyActivity.this, activities);
				listView.setAdapter(adapter);
				LoadingDialog.showLoadingDialog(MyActiviyActivity.this, "正在获取我的活动......");
				loadActivities();
			}
			
			break;
			
		case R.id.ib_my_activity_create:
			
			startActivity(new Intent(MyActiviyActivity.this,CreateActivityActivity.class));
			
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton=(ImageButton) findViewById(R.id.bt_my_activty_return);
		listView=(PullToRefreshListView) findViewById(R.id.lv_my_activity_create);
		// BOTH mode lets the user pull down or pull up, and both gestures go through
		// MyActivityRefreshListener.
		listView.setMode(com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.Mode.BOTH);
		createButton=(ImageButton) findViewById(R.id.ib_my_activity_create);
		takePartLayout=(LinearLayout) findViewById(R.id.ll_i_take_part_in);
		createLayout=(LinearLayout) findViewById(R.id.ll_i_create);
		takePartText=(TextView) findViewById(R.id.tv_i_take_part_in);
		createText=(TextView) findViewById(R.id.tv_i_create);
		leftLine=findViewById(R.id.v_left);
		rightLine=findViewById(R.id.v_right);
		networkLayout=(RelativeLayout) findViewById(R.id.relative_network);
		emptyTip=(ImageView) findViewById(R.id.iv_my_activity_nothing_tip);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		createButton.setOnClickListener(this);
		takePartLayout.setOnClickListener(this);
		createLayout.setOnClickListener(this);
		listView.setOnRefreshListener(new MyActivityRefreshListener(this));
	}

	@Override
	protected void initData() {
		adapter=new ActivityListAdapter(MyActiviyActivity.this, activities);
		listView.setAdapter(adapter);
		
		// The list stays hidden until the first 106 response makes it visible, so an empty list
		// does not show before data arrives.
		listView.setVisibility(View.GONE);
		LoadingDialog.showLoadingDialog(MyActiviyActivity.this, "正在获取我的活动......");
		loadActivities();
		// The tab styling is set to match the default tabType of 1.
		leftLine.setVisibility(View.VISIBLE);
		takePartText.setTextColor(Color.parseColor("#ED6A04"));
		rightLine.setVisibility(View.INVISIBLE);
		createText.setTextColor(Color.parseColor("#3CED6A04"));
		
      
	}

	protected void loadActivities() {
		ActivityListApi activityListApi=new ActivityListApi();
		// pageIndex is sent as a string, so the first request asks for "1".
		activityListApi.loadActivityList(MyActiviyActivity.this, handler, pageIndex+"", tabType);
	}
	
	/**
	 * Page number for the next request; it starts at 1, is reset to 1 on a tab switch, and grows
	 * by one after each 106 response, including one whose page was empty.
	 */
	int pageIndex=1;
	// 1: activities taken part in, 2: activities created
	private int tabType=1;
	
	class ActivityHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj may be null, and each case checks the response before using it.
			response = (JSONObject) msg.obj;
			try {
				response = (JSONObject) msg.obj;
				switch (msg.what) {
				// activity list loaded
				case 106:
					
					if (response != null) {
						// A JSONException thrown here skips the notify and the pageIndex step and
						// goes to the catch, which still shows the list and dismisses the dialog.
						parseActivities();
						adapter.notifyDataSetChanged();
					}
					listView.onRefreshComplete();
					listView.setVisibility(View.VISIBLE);
					LoadingDialog.dismissLoadingDialog(MyActiviyActivity.this);
					// Advancing only after a handled response means the next pull-up asks for the
					// following page, e.g. 1 becomes 2 after the first page arrives.
					pageIndex=pageIndex+1;
					break;
				// activity list failed
				case 107:
					if (response != null) {
						ResultCodeHandler.showResultMessage(response, MyActiviyActivity.this);
					}else {
						listView.setVisibility(View.GONE);
						networkLayout.setVisibility(View.VISIBLE);
						Toast.makeText(MyActiviyActivity.this, "我的活动获取失败", Toast.LENGTH_SHORT).show();
					}
					LoadingDialog.dismissLoadingDialog(MyActiviyActivity.this);
					listView.onRefreshComplete();
					break;

				default:
					listView.onRefreshComplete();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				listView.setVisibility(View.VISIBLE);
				LoadingDialog.dismissLoadingDialog(MyActiviyActivity.this);
			}finally{
				// The finally block ends the refresh on every path, including after an exception.
				listView.onRefreshComplete();
			}
		};
	};
	
	/**
	 * Appends one ActivityItem per entry of data.entity. Any missing key throws JSONException, and
	 * no item of that page is added to the list.
	 */
	public void parseActivities() throws JSONException {

		JSONObject d = response.getJSONObject("data");
		JSONArray content = d.getJSONArray("entity");
		if (content.length() != 0) {
			ArrayList<ActivityItem> parsed=new ArrayList<ActivityItem>();
			for (int i = 0; i < content.length(); i++) {
				ActivityItem activity = new ActivityItem();
				activity.setId(content.getJSONObject(i).getString("id"));
				activity.setActivityTime(content.getJSONObject(i).getString("activityTime"));
				activity.setPublishTime(content.getJSONObject(i).getString("publishTime"));
				activity.setAreaName(content.getJSONObject(i).getString("areaName"));
				activity.setNickName(content.getJSONObject(i).getString("nickName"));
				// The person count is stored as one string of the form min~max, so minPerson 2 and
				// maxPerson 8 give "2~8".
				activity.setPersonCount(content.getJSONObject(i).getString("minPerson")+"~"+content.getJSONObject(i).getString("maxPerson"));
				activity.setAddress(content.getJSONObject(i).getString("address"));
				activity.setPhotoPath(content.getJSONObject(i).getString("photoPath"));
				// The status comes from a different key per tab: applyStatus for the taken-part-in
				// tab, acitvityStatus for the created tab.
				if (tabType==1) {
					activity.setStatus(content.getJSONObject(i).getString("applyStatus"));
				}else
				activity.setStatus(content.getJSONObject(i).getString("acitvityStatus"));
				activity.setActivityName(content.getJSONObject(i).getString("activityName"));
				// The labels array is sized from lable_name, so an empty array gives an item with
				// zero labels.
				String[] labelnames=new String[content.getJSONObject(i).getJSONArray("lable_name").length()];
				for (int j = 0; j < content.getJSONObject(i).getJSONArray("lable_name").length(); j++) {
					labelnames[j]=content.getJSONObject(i).getJSONArray("lable_name").getString(j);
				}
				
				activity.setLabels(labelnames);

				parsed.add(activity);
			}
			activities.addAll(parsed);

		}else {
			// An empty page means an empty list only on page 1, where the empty tip replaces the
			// list; on a later page it means the end was reached and a toast says so.
			if (pageIndex==1) {
				listView.setVisibility(View.GONE);
				emptyTip.setVisibility(View.VISIBLE);
			}else {
				Toast.makeText(MyActiviyActivity.this, "无更多", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void setContentLayout() {
		this.setContentView(R.layout.activity_my_activity);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: the first activity row arrives at position 1 and reads activities.get(0), whose
		// id is passed as twitterId to the detail screen.
		Intent intent=new Intent(MyActiviyActivity.this,ActivityDetailActivity.class);
		// the list header takes position 0
		intent.putExtra("twitterId", activities.get(position-1).getId());
		startActivity(intent);
	}

}
