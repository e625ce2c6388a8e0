package com.alnotec.view.loginandregist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserInfoLoader;
import com.alnotec.util.ValidateUtils;
import com.alnotec.chat.ImConnector;
import com.alnotec.f.sync.ImTokenRequester;
import com.alnotec.view.IndexGuideActivity;
import com.alnotec.view.MainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 登录页面
 * 
 * @ClassName: LoginActivity
 */
public class LoginActivity extends BaseActivity {

	// 成员变量
	// 登录名与验证码布局
	private LinearLayout nameLayout;
	/**
	 * Shares one LayoutParams object with nameLayout through setupLayout.
	 */
	private LinearLayout pwdLayout;
	// 返回按钮
	private ImageView returnButton;
	// 登录名
	private EditText phoneEditText;
	// 验证码
	private EditText codeEditText;
	// 登录按钮
	private ImageButton loginButton;
	// 取回密码
	private TextView retrievePwdText;
	// 快速登录
	private TextView fastLoginText;
	// 其他登录
	private TextView otherLoginText;
	// 其他问题
	private TextView loginProblemText;
	// 获取验证码结果
	protected JSONObject verifyJson;
	// 获取验证码
	private TextView verifyText;
	// 倒计时
	private VerifyTimer verifyTimer;

	// 会话
	ServerRequester sessionHelper = new ServerRequester();

	/**
	 * The inner handler that postMessageWhat and the token fetch both deliver to.
	 */
	private LoginHandler loginHandler = new LoginHandler();
	// 登陆Json
	JSONObject loginJson;

	// 手机号
	private String phoneNumber;

	/**
	 * Reset from the code field on every submit tap before it is checked.
	 */
	private String code = "";

	// Imsession会话
	public ImTokenRequester sessionManager = new ImTokenRequester();

	// 对话框
	ProgressDialog progressDialog;

	private TelephonyManager telephonyManager;

	/**
	 * 获取验证码倒计时
	 */
	class VerifyTimer extends CountDownTimer {
		/**
		 * Ticks every countDownInterval ms until millisInFuture has passed; the click handler uses
		 * 60000 and 1000.
		 */
		public VerifyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the count ends, the text becomes clickable again so a new code can be
			// requested.
			verifyText.setText(" 重新验证 ");
			verifyText.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			verifyText.setClickable(false);
			// Integer division shows whole seconds: 59500 ms left shows as 59.
			verifyText.setText("已发送（" + millisUntilFinished / 1000 + "）");
		}
	}

	/** 消息管理者 */
	public Handler handler = new com.alnotec.view.loginandregist.LoginHandler(this);

	private Uri smsUri = Uri.parse("content://sms/");

	/** 获取验证码 */
	private void requestVerifyCode(String phoneNumber) {
		// Runs off the main thread; the thread gets this activity so it can report back.
		new ValidCodeThread(this, phoneNumber).start();
	}

	/** 登录 */
	private void login(String phonenumber, String code) {

		// Replaces the dialog made in initData with a cancelable one that the handler's finally
		// block dismisses.
		progressDialog = ProgressDialog.show(LoginActivity.this, "请等待...",
				"正在为您登陆...");
		progressDialog.setCancelable(true);

		new QuickLoginThread(this, phonenumber, code).start();
	}

	/** 窗口设置 */
	private void setupLayout() {
		// 获取活动的窗口对象：this
		DisplayMetrics metric = ScreenUtil.getDisplayMetrics(this);
		// FILL_PARENT width with content height, so only the margins set below differ by screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins scale with the screen: for a 1080×1920 display, left = (int)(1080/12.71) =
		// 84 and top = (int)(1920/16.41) = 117; the right margin equals the left one and the
		// bottom is 0.
		int left = (int) (metric.widthPixels / 12.71);
		int top = (int) (metric.heightPixels / 16.41);
		params.setMargins(left, top, left, 0);
		nameLayout.setLayoutParams(params);
		pwdLayout.setLayoutParams(params);
	}

	/** 发消息 */
	protected void postMessageWhat(int what) {
		// Sends a what code with no payload to the inner loginHandler.
		Message msg = new Message();
		msg.what = what;
		loginHandler.sendMessage(msg);
	}

	/** 监听点击事件 */
	@Override
	protected void onViewClick(View v) {
		if (FastClickGuard.isFastClick()) {
			// 检测是否是快速点击事件
			return;
		}
		Intent intent;
		switch (v.getId()) {
		/** 返回按钮监听器 */
		case R.id.bt_login_return:
			intent = new Intent(LoginActivity.this, IndexGuideActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);// 切换动画
			break;
		/** 获取验证码 */
		case R.id.tv_verification: {
			String phoneNumber = phoneEditText.getText().toString();
			if (ValidateUtils.isMobileNumber(phoneNumber)) {// 是否为手机号
				// A new timer is made on each valid request; the text is also set unclickable at
				// once, before the first tick.
				verifyTimer = new VerifyTimer(60 * 1000, 1000);
				verifyTimer.start();
				verifyText.setClickable(false);
				requestVerifyCode(phoneNumber);
			} else {
				Toast.makeText(context, "手机号格式错误！", Toast.LENGTH_LONG).show();
			}

			break;
		}

		/** 快速登录按钮监听器 */
		case R.id.tv_fast_login:
			intent = new Intent(this, FastLoginActivity.class);
			startActivity(intent);
			finish();
			break;

		/** 取回密码 */
		case R.id.tv_retrieve_password:
			intent = new Intent(this, RetrievePwdActivity.class);
			startActivity(intent);
			break;

		/** 登陆按钮 */
		case R.id.bt_login_submit:
			// Both values are stored in fields so the success branch can read the number again.
			phoneNumber = phoneEditText.getText().toString();
			code = codeEditText.getText().toString();
			// 判断手机号格式
			if (!ValidateUtils.isMobileNumber(phoneNumber)) {
				Toast.makeText(context, "手机号格式错误！", Toast.LENGTH_LONG).show();
				break;
			}
			// The login starts only when validateVerifyCode returns false for the entered code.
			if (!ValidateUtils.validateVerifyCode(code, this)) {
				// 开始登陆
				login(phoneNumber, code);
			}
			break;

		/** 点击登录不了 */
		case R.id.tv_logint_problem:
			// A null parent means the inflated layout takes no layout params from a container.
			View dialogView = LayoutInflater
					.from(context)
					.inflate(R.layout.dialog_call_phone, null);
			final TextView callPhone = (TextView) dialogView
					.findViewById(R.id.tv_call_phone);
			AlertDialog dialog = new AlertDialog.Builder(
					this).show();
			// show() has already built the dialog, so setContentView replaces its content with the
			// inflated layout.
			dialog.setContentView(dialogView);
			dialog.show();
			Button cancelBtn = (Button) dialogView
					.findViewById(R.id.bt_call_phone_close);
			Button openBtn = (Button) dialogView
					.findViewById(R.id.bt_call_phone_open);
			callPhone.setText("400-0000000");
			// Both listeners get the dialog so they can close it.
			openBtn.setOnClickListener(new CallPhoneListener(
					LoginActivity.this, dialog));
			cancelBtn.setOnClickListener(new DismissDialogListener(
					LoginActivity.this, dialog));
			break;

		/** 其他登陆方式 */
		case R.id.tv_other_login:
			intent = new Intent(context, IndexGuideActivity.class);
			startActivity(intent);
			finish();
			break;

		}
	}

	/** 绑定图形物体 */
	@Override
	protected void initViews() {
		returnButton = (ImageView) findViewById(R.id.bt_login_return);
		phoneEditText = (EditText) findViewById(R.id.et_fast_phone);
		codeEditText = (EditText) findViewById(R.id.et_fast_verificationcode);
		loginButton = (ImageButton) findViewById(R.id.bt_login_submit);
		retrievePwdText = (TextView) findViewById(R.id.tv_retrieve_password);
		nameLayout = (LinearLayout) findViewById(R.id.linear_login_name);
		pwdLayout = (LinearLayout) findViewById(R.id.linear_login_pwd);
		fastLoginText = (TextView) findViewById(R.id.tv_fast_login);
		otherLoginText = (TextView) findViewById(R.id.tv_other_login);
		loginProblemText = (TextView) findViewById(R.id.tv_logint_problem);
		verifyText = (TextView) findViewById(R.id.tv_verification);
	}

	/** 设置监听器 */
	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		retrievePwdText.setOnClickListener(this);
		fastLoginText.setOnClickListener(this);
		otherLoginText.setOnClickListener(this);
		phoneEditText.setOnClickListener(this);
		loginProblemText.setOnClickListener(this);
		verifyText.setOnClickListener(this);
	}

	/** 进行相关变量的数据 */
	@Override
	protected void initData() {
		// Runs after initViews, because it sets params on the layouts found there.
		setupLayout();
		// The observer is given the handler so its onChange is delivered on that handler's looper.
		smsObserver = new SmsObserver(LoginActivity.this, handler);
		this.getContentResolver().registerContentObserver(smsUri, true,
				smsObserver);
		// A dialog exists from the start, so the handler's finally can dismiss it even when a
		// message comes before any login.
		progressDialog = new ProgressDialog(context);
		// 得到一个TelePhonyManager管理对象
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Only a non-empty line number is used to prefill the phone field.
		String number = telephonyManager.getLine1Number();
		if (ValidateUtils.areAllNotEmpty(number)) {
			if (number.contains("+")) {
				// A number with "+" loses its first three characters, for example a "+86" prefix,
				// and only the rest is shown.
				number = number.substring(3);
				phoneEditText.setText(number);
			} else {
				phoneEditText.setText(number);
			}
		}
	}

	/** 读取短信验证码 */
	public void readSmsCode() {
		// Runs on each SMS change the observer sees, so it may overwrite a code the user has
		// typed.
		ContentResolver cr = getContentResolver();
		// date >10分钟前
		String where = " date >  "
				+ (System.currentTimeMillis() - 10 * 60 * 1000);
		String[] projection = new String[] { "body", "address", "person" };
		// Sorted newest first, so the first row read is the most recent message of the last ten
		// minutes.
		Cursor cr_sms = cr
				.query(smsUri, projection, where, null, "date desc");
		if (cr_sms != null && cr_sms.moveToNext()) {
			String smsbody = cr_sms.getString(cr_sms.getColumnIndex("body"));

			// Takes the first run of six letters or digits: in "Your code is 123456" the shorter
			// words do not match, and "123456" is taken.
			String regEx = "[a-zA-Z0-9]{6}"; // 正则表达式，提取6位验证码

			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(smsbody);
			if (m.find()) {
				smsbody = m.group();
				// The match is exactly six characters, so substring(0, 6) keeps all of it.
				smsbody = smsbody.substring(0, 6);
				// 书写逻辑数据,验证码
				codeEditText.setText(smsbody);
			}
		}
		// Closed whenever the query returned a cursor, even one with no rows.
		if (cr_sms != null) {
			cr_sms.close();
		}
	}

	/** 设置内容界面 */
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void onDestroy() {
		// Null only when initData never ran; otherwise the observer registered there is removed
		// before super.onDestroy.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

	/** 监听返回物理键盘 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Hides the keyboard first, then leaves for IndexGuideActivity with the same slide
			// animation as the return button.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			Intent intent = new Intent(LoginActivity.this,
					IndexGuideActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);// 切换动画
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 自定义消息管理者
	 */
	class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Only the token branches read the payload; the login and verify branches read the
				// loginJson and verifyJson fields.
				JSONObject json = (JSONObject) msg.obj;
				switch (msg.what) {

				/** 快速登陆成功 */
				case 8:
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					// 存储系统成员信息
					UserInfoLoader.parseUserEntity(LoginActivity.this,
							loginJson, phoneEditText.getText().toString(), "",
							"FastLogin");
					// 获取token
					sessionManager.startTokenFetch(LoginActivity.this,
							loginHandler);

					// The user is stored with an empty password and the "FastLogin" kind, and the
					// token fetch is started before MainActivity opens.
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();

					break;

				/** 快速登陆失败 */
				case 9:
					// A stored server reply is shown through ResultCodeHandler; otherwise the
					// wrong-number-or-code message is shown.
					if (loginJson != null) {
						ResultCodeHandler.showResultMessage(loginJson,
								LoginActivity.this);
					} else {
						Toast.makeText(LoginActivity.this, "手机号或验证码错误",
								3).show();
					}
					break;

				/** 获取验证码接口 */
				case 18:
					if (verifyJson != null) {
						ResultCodeHandler.showResultMessage(verifyJson,
								LoginActivity.this);
					} else {
						Toast.makeText(context,
								"获取验证码失败",
								Toast.LENGTH_LONG).show();
					}
					// A failed request stops the countdown early and makes the verify text
					// clickable again.
					verifyTimer.cancel();
					verifyText.setText(" 重新验证 ");
					verifyText.setClickable(true);
					break;

				/** token */
				case 165:
					// 执行imsdk连接
					JSONObject tToken = null;
					// The token is read from data.entity in the payload.
					if (ValidateUtils.hasJsonKey(json, "data")) {
						tToken = json.getJSONObject("data");
					}
					if (ValidateUtils.hasJsonKey(tToken, "entity")) {
						Log.d("LoginActivity", "--执行连接");
					}
					// Connects the IM client with the entity token.
					ImConnector connector = new ImConnector();
					connector.connect(LoginActivity.this,
							tToken.getString("entity"));

					break;
				case 166:

					if (json != null) {
						ResultCodeHandler.showResultMessage(json,
								LoginActivity.this);
					} else {
						Toast.makeText(LoginActivity.this, "获取Token失败!", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs for every message, including verify-code and token replies.
				progressDialog.dismiss();
			}
		}
	}

	/** 监听短信变化后自动填写验证码 **/
	private SmsObserver smsObserver;

	/**
	 * Its handler comes from initData, and each change reruns readSmsCode.
	 */
	class SmsObserver extends ContentObserver {

		/**
		 * The context argument is not used; only the handler goes to ContentObserver.
		 */
		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		/**
		 * 当短信写入数据库时，数据库内容改变了，这个方法就会被调用
		 * 
		 * @param selfChange
		 */
		@Override
		public void onChange(boolean selfChange) {
			// The selfChange flag is ignored; each notification rereads the inbox.
			super.onChange(selfChange);
			readSmsCode();
		}
	}
}
