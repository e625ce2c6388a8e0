/*
 * Shows the member's charm value screen. initData marks the first two grade icons, sets the
 * progress bar to 10 and starts a CharmDataThread. That thread writes the server reply into
 * charmData and sends 171 or 172 to handler. handleMessage then reads charmData on the handler's
 * thread; for 172 it shows the server's result message, or a toast when no reply was stored.
 */
package com.alnotec.view.socialbusiness.glamour;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.widget.RoundImageView;

import org.json.JSONObject;

public class MyGlamourValueActivity extends BaseActivity {

	/**
	 * Written by CharmDataThread and read by GlamourMessageHandler after the status message
	 * arrives; it stays null until a request returns a reply.
	 */
	protected JSONObject charmData; // 魅力值请求返回数据

	private ImageButton backButton; // 返回上一页
	private ImageButton tipButton; // 魅力值规则
	
	private TextView threeDaysValueText; // 最近三天的魅力值
	private TextView totalValueText; // 用户历史总魅力值
	
	private RoundImageView headPic; 
	private LinearLayout gradeLayout;

	
	private ProgressBar valueProgress; // 魅力值等级进度条

    private ImageView gradeOne,gradeTwo,gradeThree,gradeFour, gradeFive; // 魅力值等级标识V1-V5
	private TextView levelOneLabel, levelTwoLabel, levelThreeLabel, levelFourLabel, levelFiveLabel;

	/**
	 * Created with the no-argument Handler constructor during field initialization, so it is bound
	 * to the Looper of the thread that constructs the activity.
	 */
	protected GlamourMessageHandler handler = new GlamourMessageHandler(); // 处理加载结果

	@Override
	protected void setContentLayout() {
		this.setContentView(R.layout.activity_my_glamour_value);
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_my_glamour_return);
		tipButton = (ImageButton) findViewById(R.id.ib_glamour_value_tip);

		threeDaysValueText = (TextView) findViewById(R.id.tv_three_days_glamour_value);
		totalValueText = (TextView) findViewById(R.id.tv_total_glamour_value);

		headPic = (RoundImageView) findViewById(R.id.iv_my_glamour_headpic);
		gradeLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		valueProgress = (ProgressBar) findViewById(R.id.pb_glamour_value);


		gradeOne = (ImageView)findViewById(R.id.iv_grade_one);
		gradeTwo = (ImageView)findViewById(R.id.iv_grade_two);
		gradeThree = (ImageView)findViewById(R.id.iv_grade_three);
		gradeFour = (ImageView)findViewById(R.id.iv_grade_four);
		gradeFive = (ImageView)findViewById(R.id.iv_grade_five);

		levelOneLabel = (TextView)findViewById(R.id.tv_v1);
		levelTwoLabel = (TextView)findViewById(R.id.tv_v2);
		levelThreeLabel = (TextView)findViewById(R.id.tv_v3);
		levelFourLabel = (TextView)findViewById(R.id.tv_v4);
		levelFiveLabel = (TextView)findViewById(R.id.tv_v5);


	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		tipButton.setOnClickListener(this);

	}

	@Override
	protected void onViewClick(View v) {

	}

	@Override
	protected void initData() {

        // Uses views found in initViews, so this has to run after initViews or the grade and
        // progress fields are still null.
        gradeOne.setImageDrawable(getResources().getDrawable(R.drawable.grade_true));
        gradeTwo.setImageDrawable(getResources().getDrawable(R.drawable.grade_true));


		valueProgress.setProgress(10);
		this.loadData();
	}
	


	class GlamourMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 171:
					// Only reads the member object out of the reply; a missing key throws
					// JSONException, which the catch below logs.
					charmData.getJSONObject("myself").getJSONObject("member");
					break;
				case 172:
					// charmData is null when no reply was ever stored, so a fixed toast replaces
					// the server message.
					if (charmData != null) {
						ResultCodeHandler.showResultMessage(charmData,
								MyGlamourValueActivity.this);
					} else {
						Toast.makeText(MyGlamourValueActivity.this,
								"\u7528\u6237\u5217\u8868\u83b7\u53d6\u5931\u8d25!", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (Exception e) {
				// Any thing crashes, do not exit
				e.printStackTrace();
			}
		}
	}

	private void loadData() {
		CharmDataThread cdt = new CharmDataThread(this);
		cdt.start();
	}

}
