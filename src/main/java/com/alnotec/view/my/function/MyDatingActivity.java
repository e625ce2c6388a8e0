/*
 * Shows counts for three kinds of dates and opens the matching list when a tile is tapped.
 * initData starts StatisticsThread, and DatingHandler fills the three count labels from the result
 * field on code 179 or reports failure on code 180. The two outer tiles open MyOrderActivity with
 * a fromwhere extra telling which list to show, while the middle tile opens MyOrderListActivity.
 */
package com.alnotec.view.my.function;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.ResultCodeHandler;

import org.json.JSONObject;

public class MyDatingActivity extends BaseActivity {

	/**
	 * Response of the count request, read by the handler, because messages from sendHandlerMessage
	 * carry no obj.
	 */
	protected JSONObject result;
	private RelativeLayout jianyouLayout, peiyueLayout, changguanLayout;
	private ImageButton returnButton;
	private DatingHandler handler = new DatingHandler();
	private TextView jianyouCountText,peiyueCountText,changguanCountText;

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_my_date_return:
			finish();
			break;

		case R.id.rl_jianyouyuehui:
			Intent intent = new Intent(MyDatingActivity.this,MyOrderActivity.class);
			// MyOrderActivity serves two tiles and tells them apart by this extra: JianyouYuehui
			// here, ChangguanYuejian below.
			intent.putExtra("fromwhere", "JianyouYuehui");
			startActivity(intent);
			break;
		case R.id.rl_peiyueqingdan:
			startActivity(new Intent(MyDatingActivity.this,MyOrderListActivity.class));
			break;
		case R.id.rl_changguanyuejian:
			Intent intentChangGuan = new Intent(MyDatingActivity.this,MyOrderActivity.class);
			intentChangGuan.putExtra("fromwhere", "ChangguanYuejian");
			startActivity(intentChangGuan);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.ib_my_date_return);
		jianyouLayout = (RelativeLayout) findViewById(R.id.rl_jianyouyuehui);
		peiyueLayout = (RelativeLayout) findViewById(R.id.rl_peiyueqingdan);
		changguanLayout = (RelativeLayout) findViewById(R.id.rl_changguanyuejian);
		jianyouCountText=(TextView) findViewById(R.id.tv_jianyouyuehui);
		peiyueCountText=(TextView) findViewById(R.id.tv_peiyueqingdan);
		changguanCountText=(TextView) findViewById(R.id.tv_changguanyuejian);
	}

	@Override
	protected void bindListeners() {
		jianyouLayout.setOnClickListener(this);
		peiyueLayout.setOnClickListener(this);
		changguanLayout.setOnClickListener(this);
	    returnButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		loadDatingCounts();
	}

	private void loadDatingCounts() {
		StatisticsThread statisticsThread=new StatisticsThread(MyDatingActivity.this);
		statisticsThread.start();
	}

	/**
	 * The message holds only a what code, so the handler reads its data from the result field.
	 */
	protected void sendHandlerMessage(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	@Override
	protected void setContentLayout() {
		this.setContentView(R.layout.activity_my_date);
	}

	class DatingHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			try {
				
				switch (msg.what) {
				// dating counts loaded
				case 179:
					// A null result or a missing key throws here, and the catch only prints the
					// trace, so the labels keep their layout text.
					JSONObject countObject=result.getJSONObject("data").getJSONObject("entity");
					jianyouCountText.setText(countObject.getString("jyyh"));
					peiyueCountText.setText(countObject.getString("pydd"));
					changguanCountText.setText(countObject.getString("cgyj"));
					break;

				// dating counts failed
				case 180:
					
					// With no result there is no server message to show, so a generic toast is
					// used.
					if (result!=null) {
						ResultCodeHandler.showResultMessage(result, MyDatingActivity.this);
					}else {
						Toast.makeText(MyDatingActivity.this, "获取约会数量失败", Toast.LENGTH_SHORT).show();
					}
					
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			// The base Handler is called after every message, whatever the code and even after a
			// caught exception.
			super.handleMessage(msg);
		}
	};
	
}
