/*
 * Shows who a scanned QR code belongs to and, when that member has a reservation, lets the user
 * sign them in or out. initData puts the scanned text on screen and starts ScanMemberThread.
 * CodeVerificationHandler then fills the profile and reservation views from scanResponse and sets
 * signState and reserveId. The sign button starts SignInOutThread with those two values, and the
 * operate cases report the result from operateResponse. Error and operate messages finish the
 * activity; a successful scan leaves it open.
 */
package com.alnotec.view.my.qrcode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class CodeVerificationActivity extends BaseActivity {
	/**
	 * Package-private, like scanResponse and operateResponse, so the worker threads started here,
	 * which receive this activity, can use the client and fill the responses the handler reads.
	 */
	ServerRequester apiClient = new ServerRequester();
	private CodeVerificationHandler handler = new CodeVerificationHandler();
	JSONObject scanResponse;
	JSONObject operateResponse;
	private DisplayImageOptions headOptions = DisplayOptions
			.buildDisplayOptions(R.drawable.initial_head);
	private RelativeLayout promptLayout;
	private ImageButton backButton;
	private TextView promptText;
	private TextView usernameText;
	private ImageView userHead;
	private TextView startTimeLabel;
	private TextView startTimeText;
	private TextView durationText;
	private TextView durationLabel;
	private Button signButton;
	private TextView stateText;
	/**
	 * "0" means no actionable reservation; reserveListStatus "01" sets "1" (sign in) and "02" sets
	 * "2" (sign out). Both this and reserveId must differ from "0" before the sign button does
	 * anything.
	 */
	private String signState = "0";
	private String reserveId = "0";

	private void queryReserve(String list_content) {
		new ScanMemberThread(this, list_content).start();
	}

	private void signIn(String state, String reserveId) {
		new SignInOutThread(this, reserveId, state).start();
	}

	protected void sendHandlerMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	@Override
	protected void onViewClick(View view) {
		if (FastClickGuard.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.bt_qr_code_return:
			finish();
			break;
		case R.id.bt_code_sign:
			if (!signState.equals("0") && !reserveId.equals("0")) {
				signIn(signState, reserveId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.bt_qr_code_return);
		promptText = (TextView) findViewById(R.id.tv_code_prompt);
		usernameText = (TextView) findViewById(R.id.tv_code_username);
		userHead = (ImageView) findViewById(R.id.iv_code_user_head);
		startTimeLabel = (TextView) findViewById(R.id.tv_code_startTime_visible);
		startTimeText = (TextView) findViewById(R.id.tv_code_startTime);
		durationLabel = (TextView) findViewById(R.id.tv_code_long_visible);
		durationText = (TextView) findViewById(R.id.tv_code_long);
		signButton = (Button) findViewById(R.id.bt_code_sign);
		stateText = (TextView) findViewById(R.id.tv_code_state);
		promptLayout = (RelativeLayout) findViewById(R.id.relative_code_prompt);
	}

	@Override
	protected void bindListeners() {
		signButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		int screenWidth = ScreenUtil.getDisplayMetrics(this).widthPixels;
		ViewGroup.LayoutParams layoutParams = userHead.getLayoutParams();
		// The avatar is made square at half the screen width; a 1080 px wide screen gives a 540 ×
		// 540 px view.
		layoutParams.height = screenWidth / 2;
		layoutParams.width = screenWidth / 2;
		userHead.setLayoutParams(layoutParams);
		// The scanned text arrives in the "result" extra that MipcaActivityCapture sets; it is
		// shown as the prompt and sent as the reservation query.
		Bundle extras = getIntent().getExtras();
		// 显示扫描结果并查询预约
		promptText.setText(extras.getString("result"));
		queryReserve(extras.getString("result"));
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_qr_code_after);
	}

	class CodeVerificationHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Expects scanResponse to hold data.entity with key, headerPath, nickName and msg;
				// a missing field throws, the catch below prints it, and the views keep whatever
				// was set before the throw.
				case MESSAGE_SUCCESS:
					JSONObject entityData = scanResponse.getJSONObject("data")
							.getJSONObject("entity");
					String key = entityData.getString("key");
					String headerPath = entityData.getString("headerPath");
					String nickName = entityData.getString("nickName");
					String message = entityData.getString("msg");
					// 用户头像url
					ImageLoader.getInstance().displayImage(headerPath,userHead, headOptions);
					usernameText.setText(nickName);
					// Key "0" hides both time labels and shows the no-reservation prompt;
					// signState stays "0", so the sign button does nothing.
					if (key.equals("0")) {
						startTimeLabel.setVisibility(View.GONE);
						durationLabel.setVisibility(View.GONE);
						promptLayout.setVisibility(View.VISIBLE);
						promptText.setText("您当前无预约");
						stateText.setVisibility(View.VISIBLE);
					}
					
					if (key.equals("1")) {
						// Every reserve field is read with getString, so one absent field aborts
						// the whole update, even a field that is never displayed.
						JSONObject reserve = entityData.getJSONObject("reserve");
						String discardTime = reserve.getString("discardTime");
						String gymName = reserve.getString("gymName");
						String endTime = reserve.getString("endTime");
						String startTime = reserve.getString("startTime");
						reserveId = reserve.getString("id");
						String reserveListStatus = reserve.getString("reserveListStatus");
						String times = reserve.getString("times");
						String actualStartTime = reserve.getString("actualStartTime");
						String signInTime = reserve.getString("signInTime");
						String actualEndTime = reserve.getString("actualEndTime");
						String reserveType = reserve.getString("reserveType");
						String courseName = reserve.getString("courseName");
						// 显示时间段
						startTimeLabel.setVisibility(View.VISIBLE);
						startTimeText.setText(startTime);
						// Type "01" shows times under a duration label and "02" shows courseName
						// under a course label; any other type leaves both unchanged.
						if (reserveType.equals("01")) {
							durationLabel.setText("健身时长：");
							durationText.setText(times);
						} else if (reserveType.equals("02")) {
							durationLabel.setText("健身课程：");
							durationText.setText(courseName);
						}

						if (reserveListStatus.equals("01")) {// 对方没签到
							signButton.setVisibility(View.VISIBLE);
							signButton.setBackgroundResource(R.drawable.ib_sign);
							signState = "1";
							stateText.setVisibility(View.GONE);
						} else if (reserveListStatus.equals("02")) {// 对方已签到没签退
							signButton.setVisibility(View.VISIBLE);
							signButton.setBackgroundResource(R.drawable.ib_sign_out);
							signState = "2";
							stateText.setVisibility(View.GONE);
						} else if (reserveListStatus.equals("03")) {// 迟到
							// Status "03" hides the sign button and shows a late notice; signState
							// keeps its earlier value.
							signButton.setVisibility(View.GONE);
							promptLayout.setVisibility(View.VISIBLE);
							stateText.setVisibility(View.VISIBLE);
							promptText.setText("您已迟到");
						}
						else {
							startTimeLabel.setVisibility(View.VISIBLE);
							durationLabel.setVisibility(View.VISIBLE);
							promptLayout.setVisibility(View.VISIBLE);
							promptText.setText("您当前无预约");
							stateText.setVisibility(View.VISIBLE);
						}
					}
					break;
				case MESSAGE_ERROR:
					if (scanResponse != null)
						ResultCodeHandler.showResultMessage(scanResponse,
								CodeVerificationActivity.this);
					else
						Toast.makeText(CodeVerificationActivity.this, "扫码失败!",
								Toast.LENGTH_SHORT).show();
					CodeVerificationActivity.this.finish();
					break;
				case MESSAGE_SUCCESS_OPERATE:
					// The toast wording comes from signState, which still holds the value the scan
					// set; the screen closes either way.
					if (!signState.equals("0")) {
						if (signState.equals("1")) {// 签到
							Toast.makeText(CodeVerificationActivity.this,
									"签到成功!", Toast.LENGTH_SHORT).show();
						} else if (signState.equals("2")) {// 签退
							Toast.makeText(CodeVerificationActivity.this,
									"签退成功!", Toast.LENGTH_SHORT).show();
						}
					}
					CodeVerificationActivity.this.finish();
					break;

				// Shows the server's result message when operateResponse is set, otherwise a fixed
				// failure toast, then closes.
				case MESSAGE_ERROR_OPERATE:
					if (operateResponse != null)
						ResultCodeHandler.showResultMessage(operateResponse,
								CodeVerificationActivity.this);
					else
						Toast.makeText(CodeVerificationActivity.this, "操作失败!",
								Toast.LENGTH_SHORT).show();
					CodeVerificationActivity.this.finish();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static final int MESSAGE_ERROR = 18;
		public static final int MESSAGE_SUCCESS = 17;
		public static final int MESSAGE_ERROR_OPERATE = 36;
		public static final int MESSAGE_SUCCESS_OPERATE = 35;

	}

}
