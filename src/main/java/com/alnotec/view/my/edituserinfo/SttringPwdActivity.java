/*
 * Lets the user set a new password after phone verification. initData fills the phone field from
 * the SIM line number and registers an SMS observer, whose onChange copies a six-character code
 * from the newest recent message into the code field. The verify link starts GetValidCodeThread,
 * and the submit button validates input and starts ResetPasswordThread. Both threads report
 * through sendMessage, and PwdMessageHandler handles codes 10/11 (reset result) and 17/18 (code
 * request result) on the main thread. Code 17 starts a 60-second countdown that keeps the verify
 * link unclickable until it ends.
 */
package com.alnotec.view.my.edituserinfo;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserPrefs;
import com.alnotec.util.ValidateUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 功能描述:设置手机号并设置密码 附加功能:获取手机验证码 拦截短信自动填充验证码
 */
public class SttringPwdActivity extends BaseActivity {

	/**
	 * Views are bound in initViews; bindListeners and initData read them and assume initViews has
	 * already run.
	 */
	private ImageButton returnButton;
	private Button submitButton;
	private TextView verifyTextView;
	private EditText phoneEdit;
	private EditText verificationCodeEdit;
	private EditText newPasswordEdit;
	private EditText reNewPasswordEdit;
	JSONObject resultJson;// 修改密码的结果json

	String pendingPassword;// 待处理的新密码
	private ValidCodeTimer countDownTimer;// 倒计时功能
	private SmsObserver smsObserver;// 短信观察者
	private TelephonyManager telephonyManager;// 获取本机号码
	/**
	 * Written by GetValidCodeThread and read in the 18 branch; it keeps the last reply across
	 * attempts.
	 */
	JSONObject validCodeResponse;
	/**
	 * Shared by both worker threads for their posts.
	 */
	ServerRequester requestClient = new ServerRequester();
	private ProgressDialog progressDialog;// 请求等待

	/**
	 * Created with the activity on the main thread, so its messages are handled there even though
	 * worker threads call sendMessage.
	 */
	private PwdMessageHandler messageHandler = new PwdMessageHandler();
	/**
	 * Passed to SmsObserver so that observer callbacks are delivered on this handler's thread.
	 */
	public Handler handler = new PwdActivityHandler(this);

	// 获取系统短信
	private Uri smsUri = Uri.parse("content://sms/");
	private String phoneNumber;

	// 初始化控件
	@Override
	protected void initViews() {
		returnButton = (ImageButton) findViewById(R.id.bt_binding_return);
		verifyTextView = (TextView) findViewById(R.id.tv_binding_verification);
		phoneEdit = (EditText) findViewById(R.id.et_binding_phone);
		verificationCodeEdit = (EditText) findViewById(R.id.et_binding_verificationcode);
		newPasswordEdit = (EditText) findViewById(R.id.et_binding_newpassword);
		reNewPasswordEdit = (EditText) findViewById(R.id.et_binding_renewpassword);
		submitButton = (Button) findViewById(R.id.bt_binding_submit);
	}

	// 设置监听事件
	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		verifyTextView.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// With no key listener the field takes no keyboard input, so the number only comes from
		// the SIM line number set in initData.
		phoneEdit.setKeyListener(null);
	}

	@Override
	protected void initData() {
		// The observer is registered for the SMS URI and its descendants, and it stays registered
		// until onDestroy.
		smsObserver = new SmsObserver(this, handler);
		progressDialog = new ProgressDialog(context);
		// 注册短信变化监听
		getContentResolver().registerContentObserver(smsUri, true, smsObserver);
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取本机号码,带国际区号时去掉前三位
		String tempNumber = telephonyManager.getLine1Number();
		// Example: "+8612345678901" contains "+", so the first three characters are dropped and
		// "12345678901" is shown. A number without "+" is shown as is, and an empty one leaves the
		// field blank.
		if (ValidateUtils
				.areAllNotEmpty(new String[] { tempNumber })) {
			if (tempNumber.contains("+")) {
				String todo = tempNumber.substring(3);
				phoneEdit.setText(todo);
			} else {
				phoneEdit.setText(tempNumber);
			}
		}

	}

	// 读取最新短信并提取验证码
	public void loadLatestSms() {
		ContentResolver contentResolver = getContentResolver();
		String[] projection = new String[] { "body", "address", "person" };
		// Only messages from the last ten minutes count: 10 * 60 * 1000 = 600000 ms before now,
		// compared with each row's date column.
		String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
		// Sorting newest first makes the first row the latest message.
		Cursor cursor = contentResolver.query(smsUri, projection, where, null, "date desc");
		if (null == cursor)
			return;
		// 只取最新的一条短信
		while (cursor.moveToNext()) {
			String content = cursor.getString(cursor.getColumnIndex("body"));

			// 获取到短信内容
			Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
			Matcher matcher = pattern.matcher(content);
			if (matcher.find()) {
				// 获取到验证码
				String msn = matcher.group().substring(0, 6);
				verificationCodeEdit.setText(msn);
				break;
			}
			// Either way the loop stops after the first row, so older messages are never searched,
			// even when the newest has no code.
			break;
		}
		cursor.close();
	}

	class SmsObserver extends ContentObserver {
		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			loadLatestSms();// 开始监控消息
		}
	}

	// 获取验证码
	private void requestValidCode(String telephone) {
		new GetValidCodeThread(this, telephone).start();
	}

	// 绑定手机号和密码的线程
	private void submitPassword(String telephone, String newPassword, String validCode) {
		// This dialog replaces the one from initData and is dismissed in PwdMessageHandler's
		// finally block when the next message of any code is handled.
		progressDialog = ProgressDialog.show(this, "请等待...", "正在绑定手机号...");
		progressDialog.setCancelable(true);
		new ResetPasswordThread(this, newPassword, validCode).start();
	}

	// 实现验证码60秒倒计时
	class ValidCodeTimer extends CountDownTimer {

		public ValidCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 结束后重设
		@Override
		public void onFinish() {
			// Re-enables the verify link once the countdown ends.
			verifyTextView.setText(" 重新验证 ");
			verifyTextView.setClickable(true);
		}

		// 显示时间在按钮上
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick shows whole seconds left: 59500 ms gives "59秒".
			verifyTextView.setClickable(false);
			verifyTextView.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	// 处理后台发来的消息
	class PwdMessageHandler extends Handler {
		/**
		 * Runs on the main thread for messages from both worker threads; the finally block
		 * dismisses the progress dialog after every message, whatever its code.
		 */
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 10:// 设置密码成功
					AppConfig.passwordState = 1;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					View focusView = getCurrentFocus();
					if (focusView != null) {
						imm.hideSoftInputFromWindow(focusView
								.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// The password is saved to preferences only when pendingPassword is non-empty;
					// ResetPasswordThread sets it just before sending 10.
					UserPrefs userPrefs = new UserPrefs();
					AppConfig.UserSession.setStockCount(pendingPassword);
					if (ValidateUtils
							.areAllNotEmpty(new String[] { pendingPassword })) {
						userPrefs.savePassword(SttringPwdActivity.this,
								pendingPassword);
					}

					Toast.makeText(SttringPwdActivity.this, "设置密码成功", Toast.LENGTH_LONG)
							.show();
					finish();
					break;
				case 11:// 设置密码失败
					Toast.makeText(SttringPwdActivity.this, "设置密码失败", Toast.LENGTH_LONG)
							.show();
					break;
				case 17:// 验证码已发送,开始倒计时
					// Each sent code gets a new 60000 ms timer that ticks every 1000 ms.
					countDownTimer = new ValidCodeTimer(60000, 1000);
					countDownTimer.start();

					break;

				case 18:// 获取验证码失败
					// A stored reply lets ResultCodeHandler show the server's own message; without
					// one, a generic toast is shown.
					if (validCodeResponse != null) {
						ResultCodeHandler.showResultMessage(validCodeResponse,
								SttringPwdActivity.this);
					} else {
						Toast.makeText(context,
								"获取验证码失败", Toast.LENGTH_LONG).show();
					}
					break;
				default:
					// The finally block below also dismisses the dialog for every code, including
					// this one.
					progressDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsObserver != null) {
			// Unregistering here stops SMS changes from calling loadLatestSms after the activity
			// is gone.
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_stting_pwd);
	}

	// 获取验证事件的点击
	@Override
	protected void onViewClick(View v) {
		// Clicks for which FastClickGuard.isFastClick returns true are ignored entirely.
		if (!FastClickGuard.isFastClick()) {
			switch (v.getId()) {
			case R.id.bt_binding_return:
				SttringPwdActivity.this.finish();
				break;
			case R.id.tv_binding_verification:
				String telephone = phoneEdit.getText().toString();
				// An invalid number is ignored without any message.
				if (ValidateUtils.isMobileNumber(telephone)) {
					requestValidCode(telephone);
				}
				break;
			case R.id.bt_binding_submit:
				String phoneString = phoneEdit.getText().toString();
				phoneNumber = phoneString;
				String verifyString = verificationCodeEdit.getText().toString();
				String newPasswordString = newPasswordEdit.getText().toString();
				String reNewPasswordString = reNewPasswordEdit.getText().toString();

				// Checks run in order, and the first failure shows its toast and stops: empty
				// phone, phone format, empty code, then the password pair.
				if (!ValidateUtils.areAllNotEmpty(new String[] { phoneString })) {
						Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_LONG)
								.show();
					break;
				}
				if (!ValidateUtils.isMobileNumber(phoneString)) {
					Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_LONG)
							.show();
					break;
				}
				if (!ValidateUtils
						.areAllNotEmpty(new String[] { verifyString })) {
					Toast.makeText(context, "验证码不能为空",
							Toast.LENGTH_LONG).show();
					break;
				}

				// A true result from validatePasswordWithToast stops submission before any
				// request; it is given this activity for its own toast.
				if (ValidateUtils.validatePasswordWithToast(newPasswordString,
						reNewPasswordString, this)) {
					break;
				}
				// 所有都合法，开始调用后台操作数据
				submitPassword(phoneNumber, newPasswordString, verifyString);
				break;
			default:
				break;
			}
		}
	}

	// 用来发给后台操作
	protected void sendMessage(int i) {
		// Callable from any thread; what carries the result code that PwdMessageHandler switches
		// on.
		Message message = new Message();
		message.what = i;
		messageHandler.sendMessage(message);
	}

}
