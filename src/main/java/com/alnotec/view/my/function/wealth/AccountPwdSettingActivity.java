/*
 * Screen for setting the withdrawal password of the funds account, guarded by an SMS verification
 * code. Tapping send locks the send button for 60 s and starts ValidCodeThread. Tapping submit
 * validates the inputs and starts SaveCoachCollectionThread. Worker threads report through
 * postMessage, whose codes PwdHandler handles on the main thread: 137 and 138 for the save, 157
 * and 158 for the code request. An SMS ContentObserver, registered in initData and removed in
 * onDestroy, fills the code field from incoming messages.
 */
package com.alnotec.view.my.function.wealth;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.FullScreenDialog;
import com.alnotec.widget.PayPasswordView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 资金账户密码设置
 *
 */
public class AccountPwdSettingActivity extends BaseActivity {

	ServerRequester requestHelper = new ServerRequester();
	/**
	 * Reply of the save request; on 138, PwdHandler shows its server message when it is non-null
	 * and a generic toast otherwise.
	 */
	protected JSONObject saveResponse;
	protected FullScreenDialog loadingDialog;
	/** 密码对话框的内容，输完第一次后换成再次输入的视图 */
	ViewGroup dialogChild;
	private PwdHandler pwdHandler = new PwdHandler();

	/**
	 * Reply of the code request; on 158, PwdHandler shows an extra toast when its rspCode is
	 * "7014" and then shows the general result message.
	 */
	public JSONObject queryResponse;

	private ImageButton backButton;
	private TextView submitButton;
	EditText passwordInput; // 密码输入框
	EditText passwordRepeatInput;
	EditText codeInput; // 验证码输入框
	private ImageButton sendCodeButton; // 获取验证码
	/**
	 * Replaced by a fresh timer on every send tap.
	 */
	private CodeCountDownTimer countDownTimer;
	private TextView phoneText; // 手机号

	// 检测短信
	private boolean codeRequested = false;
	/**
	 * Observed together with its descendants, so a change anywhere under the SMS provider triggers
	 * onChange.
	 */
	private Uri smsUri = Uri.parse("content://sms/");
	private SmsObserver smsObserver;
	/**
	 * Passed to SmsObserver, which hands it to ContentObserver; onChange calls are delivered
	 * through this handler.
	 */
	public Handler messageHandler = new AccountPwdHandler(this);

	private void requestSmsCode(){
		new ValidCodeThread(this).start();
	}

	/**
	 * 提交修改的资料
	 */
	private void submitPwdSetting() {
		new SaveCoachCollectionThread(this).start();
	}


	/**
	 * Worker threads call this method. The message is queued on pwdHandler, which was created with
	 * the activity and so handles it on the main thread, where views can be touched.
	 */
	protected void postMessage(int type) {
		Message message = new Message();
		message.what = type;
		pwdHandler.sendMessage(message);
	}

	@Override
	protected void onViewClick(View view) {
		// One intent is built up front and shared by the four card rows. Each row tags it with its
		// own type, and the same number serves as the request code, e.g. 108 for the owner row.
		Intent intent = new Intent(this, InputCardInfoActivity.class);
		switch (view.getId()) {
			case R.id.ib_income_account_return:
				finish();
				break;
			case R.id.ib_income_account: // 保存账户提现密码
				// The checks run in order and stop at the first failure: empty password, empty
				// repeat, empty code, length not 6, mismatch. For example, "12345" with the repeat
				// and code filled fails on length.
				if (!ValidateUtils.areAllNotEmpty(passwordInput.getText().toString())) {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
				}else if (!ValidateUtils.areAllNotEmpty(passwordRepeatInput.getText().toString())) {
					Toast.makeText(context, "请重复输入密码", Toast.LENGTH_SHORT).show();
				}else if (!ValidateUtils.areAllNotEmpty(codeInput.getText().toString())) {
					Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				}else if (passwordInput.getText().toString().length() != 6) {
					Toast.makeText(context, "请设置位数为6的密码", Toast.LENGTH_SHORT).show();
				}else if (!passwordInput.getText().toString().equals(passwordRepeatInput.getText().toString())) {
					Toast.makeText(context, "两次输入的密码不一样，请检查输入", Toast.LENGTH_SHORT).show();
				}else {
					submitPwdSetting();
				}
				break;
			case R.id.ib_send_yanzhemgma:  //发送验证码
				// The button is disabled before the request starts. Only
				// CodeCountDownTimer.onFinish re-enables it, 60 000 ms later, whether or not the
				// request succeeded.
				sendCodeButton.setClickable(false);
				sendCodeButton.setImageDrawable(getResources().getDrawable(R.drawable.yanzhengma_false));
				countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
				countDownTimer.start();
				requestSmsCode();
				break;
			case R.id.rl_card_owner:
				intent.putExtra("type", 108);
				startActivityForResult(intent, 108);
				break;
			case R.id.rl_card_num:
				intent.putExtra("type", 109);
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_card_bank:
				intent.putExtra("type", 110);
				startActivityForResult(intent, 110);
				break;
			case R.id.rl_card_city:
				intent.putExtra("type", 111);
				startActivityForResult(intent, 111);
				break;
		}
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_income_account_return);
		submitButton = (TextView) findViewById(R.id.ib_income_account);
		passwordInput = (EditText) findViewById(R.id.et_account_password);
		passwordRepeatInput = (EditText) findViewById(R.id.et_account_password_repeat);
		codeInput = (EditText) findViewById(R.id.et_yangzhengma);
		sendCodeButton = (ImageButton) findViewById(R.id.ib_send_yanzhemgma);
		phoneText = (TextView) findViewById(R.id.tv_dianhuahao);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		submitButton.setVisibility(View.VISIBLE);
		passwordInput.setOnTouchListener(new PasswordTouchListener(this));
		passwordRepeatInput.setOnTouchListener(new ConfirmPasswordTouchListener(this));
	}

	@Override
	protected void initData() {
		//注册短信监听
		smsObserver = new SmsObserver(this,messageHandler);
		// From here until onDestroy, any change to the SMS provider can overwrite the code field.
		getContentResolver().registerContentObserver(smsUri, true, smsObserver);
		//使用当前登录用户的手机号码
		String phoneNumber=	AppConfig.UserSession.getProductDesc();
		String phoneTail="手机号不符合要求,请重新设置";
		try {
			phoneTail=phoneNumber.substring(0,3)+"****"+phoneNumber.substring(7, phoneNumber.length());
		} catch (Exception e) {

		}
		phoneText.setText(phoneTail);
	}

	/**
	 * Any exception, such as queryResponse lacking rspHeader, is caught and only printed.
	 */
	class PwdHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 137:
						Toast.makeText(context
								, "账号信息保存成功~", Toast.LENGTH_LONG).show();
						// The screen closes only after a successful save.
						finish();
						break;
					case 138:
						if (saveResponse != null) {
							ResultCodeHandler.showResultMessage(saveResponse,
									AccountPwdSettingActivity.this);
						} else {
							Toast.makeText(AccountPwdSettingActivity.this
									, "保存账户信息失败"
									, Toast.LENGTH_SHORT).show();
						}
						break;
					case 157://验证码已发送
						Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show();
						break;
					case 158:
						if (queryResponse!=null) {
							if (queryResponse.getJSONObject("rspHeader").getString("rspCode").equals("7014")) {
								Toast.makeText(context, "没有绑定手机号码", Toast.LENGTH_SHORT).show();
							}
							ResultCodeHandler.showResultMessage(queryResponse, AccountPwdSettingActivity.this);
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_account_pwd_set);
	}

	@Override
	protected void onDestroy() {
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}


//	验证码倒计时
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Re-enables the send button when the countdown ends; onTick is empty, so no remaining
		 * seconds are shown.
		 */
		@Override
		public void onFinish() {
			sendCodeButton.setClickable(true);
			sendCodeButton.setImageDrawable(getResources().getDrawable(R.drawable.yanzhengma_true));
		}
		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	//设置提现密码
	protected View createSetPwdDialog(){
		// The two password dialogs differ only in title and keyboard listener:
		// ValidCodeKeyboardListener handles the first entry and AccountPwdKeyboardListener the
		// repeat.
		dialogChild = (ViewGroup) PayPasswordView.create("设置提现密码", this,new ValidCodeKeyboardListener(this)).getContentView();
		return dialogChild;
	}

	//再次输入密码
	protected View createRepeatPwdDialog(){
		return PayPasswordView.create("再次输入提现密码", this,new AccountPwdKeyboardListener(this)).getContentView();
	}

	//监听短信
	class SmsObserver extends ContentObserver{

		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		public  void readVerificationCode(){
			ContentResolver contentResolver = getContentResolver();
			// Selects messages dated within the last ten minutes (1000*60*10 = 600 000 ms before
			// now), newest first.
			String SMS_URI_INBOX =" date >  "+(System.currentTimeMillis()-1000*60*10);
			String[ ] projection = new String[]{"body","address","person"};
			String sort = "date desc";
			Cursor cur =contentResolver.query(smsUri, projection,SMS_URI_INBOX, null, sort);
			// Only the newest row is read, and the first run of six letters or digits in its body
			// becomes the code. For example, "Code 482913" gives 482913, but an earlier six-letter
			// word such as "verify" would match first.
			if(cur !=null&& cur.moveToNext()){
				String body = cur.getString(cur.getColumnIndex("body"));

				Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
				Matcher matcher = pattern.matcher(body);
				if (matcher.find()){
					String res = matcher.group().substring(0, 6);
					codeInput.setText(res);
				}
			}
			// The cursor is closed whether or not a code was found.
			if (cur != null) {
				cur.close();
			}

		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			readVerificationCode();
		}
	};


}
