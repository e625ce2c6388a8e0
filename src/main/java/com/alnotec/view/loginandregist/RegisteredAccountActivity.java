/*
 * Runs the first registration step: the user enters a phone number, requests a verification code,
 * optionally has it filled in from a recent SMS, and then submits. Both requests run on background
 * threads, and their outcomes come back as integer codes through sendHandlerMessage to
 * RegistResultHandler on the main thread. That handler reads registResult, verifyResult and phone,
 * so those must be set before the matching code is sent. The SMS observer is registered in
 * initData and unregistered in onDestroy.
 */
package com.alnotec.view.loginandregist;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserInfoLoader;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.UserPrefs;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.IndexGuideActivity;
import com.alnotec.view.my.more.UserProtocolActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisteredAccountActivity extends BaseActivity {
	ServerRequester requester = new ServerRequester();
	private ImageButton submitButton;
	private TextView verifyText;
	private TextView disclaimerText;
	private EditText phoneEdit, codeEdit;
	/**
	 * Neither result object is assigned in this class. The handler reads registResult when code 10
	 * arrives and verifyResult when code 18 arrives.
	 */
	JSONObject registResult;
	JSONObject verifyResult;
	private String phone;

	private ImageView returnButton;
	private ProgressDialog progressDialog;
	private SmsObserver smsObserver;
	/**
	 * The same URI is used both to register the observer and to query messages, so any SMS change
	 * triggers a read of the inbox table.
	 */
	private Uri smsUri = Uri.parse("content://sms/");
	private TelephonyManager telephonyManager;
	private CodeCountDownTimer countDownTimer;
	private UserPrefs apiClient = new UserPrefs();

	EditText registCodeEdit;

	/**
	 * Passed to SmsObserver so that onChange is delivered on this handler's thread. It is separate
	 * from messageHandler, which takes the request result codes.
	 */
	public Handler handler = new RegisterAccountHandler(this);
	private RegistResultHandler messageHandler = new RegistResultHandler();

	/**
	 * Maps each result code to UI work. The finally block dismisses progressDialog for every code,
	 * including 18, which never showed it.
	 */
	class RegistResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 10:
					Toast.makeText(RegisteredAccountActivity.this, "注册成功", Toast.LENGTH_SHORT).show();

					// Only the transaction id from rspHeader is stored in the session. The other
					// saveUserInfo arguments are empty strings.
					String transactionId = registResult.getJSONObject(
							"rspHeader").getString("transactionId");
					apiClient.saveUserInfo(RegisteredAccountActivity.this, "",
							"", transactionId, "", "",
							AppConfig.UserSession, "");
					// Uses the phone field captured on submit, not the text currently in the phone
					// box.
					UserInfoLoader.parseUserEntity(RegisteredAccountActivity.this,
							registResult, phone, "", "Login");
					// The keyboard is hidden before the activity finishes. getCurrentFocus can be
					// null, and the check avoids calling into a null view.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

					Intent intent = new Intent(context, RegistPromptActivity.class);
					intent.putExtra("type", "regist");
					startActivity(intent);
					RegisteredAccountActivity.this.finish();
					break;
				case 11:
					Toast.makeText(RegisteredAccountActivity.this, "注册失败", Toast.LENGTH_LONG).show();
					break;

				case 17:
					break;

				// The code request ended without success. The countdown stops and "retry" becomes
				// clickable at once instead of after 60 seconds. The server's message is shown if
				// a verifyResult exists, otherwise a generic toast.
				case 18:
					countDownTimer.cancel();
					verifyText.setText(" 重新验证 ");
					verifyText.setClickable(true);
					if (verifyResult != null) {
						ResultCodeHandler.showResultMessage(verifyResult,
								RegisteredAccountActivity.this);
					} else {
						Toast.makeText(context, "获取验证码失败",
								Toast.LENGTH_LONG).show();
					}
					verifyText.setClickable(true);
					break;
					

				default:
					progressDialog.dismiss();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even when a JSON lookup above throws, so the dialog never stays up after a
				// result arrives.
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Reacts to any change under the SMS URI by rescanning recent messages for a code. The context
	 * parameter is not used.
	 */
	class SmsObserver extends ContentObserver {
		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			readVerificationCodeFromSms();
		}
	}

	/**
	 * Drives the label on the verify button. Ticks keep it unclickable, and onFinish restores the
	 * retry text.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			verifyText.setText(" 重新验证 ");
			verifyText.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			verifyText.setClickable(false);
			// The shown seconds are truncated: 59400 ms left displays as 59.
			verifyText.setText("已发送 (" + millisUntilFinished / 1000 + ")");
		}
	}

	/**
	 * The only path from worker code into RegistResultHandler. Callers pass one of the codes it
	 * switches on.
	 */
	protected void sendHandlerMessage(int message) {
		Message msg = new Message();
		msg.what = message;
		messageHandler.sendMessage(msg);
	}

	@Override
	protected void onViewClick(final View v) {
		// Rapid repeat taps are dropped before any case runs, which also keeps a second code
		// request or registration from starting.
		if (!FastClickGuard.isFastClick()) {
			switch (v.getId()) {
			case R.id.iv_registered_return:
				startActivity(new Intent(this, IndexGuideActivity.class));
				RegisteredAccountActivity.this.finish();
				break;
			case R.id.tv_registered_verification:
				// This local shadows the phone field. Only submit updates the field that the
				// success handler later uses.
				final String phone = phoneEdit.getText().toString();
				if (ValidateUtils.isMobileNumber(phone)) {
					// Each valid request creates a new 60-second timer ticking every second, and a
					// case-18 result cancels that latest timer.
					countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
					countDownTimer.start();
					requestVerifyCode(phone);
					verifyText.setClickable(false);
				} else {
					Toast.makeText(this, "手机号错误！", Toast.LENGTH_LONG).show();
				}


				break;
			case R.id.ib_registered_submit:
				
				// Stored on the field before validation, so the success handler uses exactly the
				// number that was submitted.
				this.phone = phoneEdit.getText().toString();

				String verifycode = codeEdit.getText().toString();
				// Registration starts only when the number is a valid mobile number and
				// validateVerifyCode returns false. On true, this branch does nothing further
				// here.
				if (!ValidateUtils.isMobileNumber(this.phone)) {
					Toast.makeText(this, "手机号错误！", Toast.LENGTH_LONG).show();
				}

				else if (ValidateUtils.validateVerifyCode(verifycode, this)) {

				}

				else {
					registerAccount(this.phone, "", verifycode);
				}
				break;
			case R.id.tv_regist_account_disclaimer:
				startActivity(new Intent(this, UserProtocolActivity.class));
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void initViews() {
		returnButton = (ImageView) findViewById(R.id.iv_registered_return);
		verifyText = (TextView) findViewById(R.id.tv_registered_verification);
		phoneEdit = (EditText) findViewById(R.id.et_registered_phone);
		codeEdit = (EditText) findViewById(R.id.et_registered_verificationcode);
		registCodeEdit = (EditText) findViewById(R.id.et_registered_code);
		submitButton = (ImageButton) findViewById(R.id.ib_registered_submit);
		disclaimerText = (TextView) findViewById(R.id.tv_regist_account_disclaimer);
	}

	@Override
	protected void bindListeners() {
		disclaimerText.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		verifyText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void requestVerifyCode(final String phone) {
		new RegisterCodeThread(this, phone).start();
	}

	private void registerAccount(String phone, String password,
			String verifycode) {
		// Replaces the placeholder dialog from initData. The result handler dismisses it.
		progressDialog = ProgressDialog.show(this, "请等待...", "正在为您注册...");
		progressDialog.setCancelable(true);
		new RegisterThread(this, phone, password, verifycode).start();
	}

	@Override
	protected void initData() {
			// Observer registration and dialog creation happen before any click can occur, so
			// progressDialog is never null when the handler's finally runs.
			smsObserver = new SmsObserver(this, handler);
			progressDialog = new ProgressDialog(context);
			// 注册内容观察者
			getContentResolver().registerContentObserver(smsUri, true,
					smsObserver);
		
	
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// May return null or empty. In that case areAllNotEmpty fails and the phone box stays
			// blank.
			String phoneNumber = telephonyManager.getLine1Number();
			// 判断是否取得本机号码
			if (ValidateUtils.areAllNotEmpty(phoneNumber)) {
				if (phoneNumber.contains("+")) {
					// Drops the first three characters when a "+" is present, so "+4412345"
					// becomes "12345".
					phoneNumber = phoneNumber.substring(3);
					phoneEdit.setText(phoneNumber);
				} else {
					phoneEdit.setText(phoneNumber);
				}
			}
	}

	/**
	 * 
	 * 功能描述：手机短信读取验证码
	 * 
	 */
	public void readVerificationCodeFromSms() {
		// 得到ContentResolver对象
		ContentResolver cr = getContentResolver();
		// 取得最近的短信
		String[] projection = new String[] { "body", "address", "person" };
		// 用于查询10分钟内收到的验证码
		String selection = " date >  "
				+ (System.currentTimeMillis() - (10 * 60 * 1000));
		// Only messages newer than 10 minutes (600000 ms) are returned, newest first.
		Cursor cur = cr.query(smsUri, projection, selection, null,
				"date desc");
		if (cur == null) {
			return;
		}
		// Only the newest row is examined, because both paths in the loop body break after the
		// first iteration.
		while (cur.moveToNext()) {
			String body = cur.getString(cur.getColumnIndex("body"));
			// Matches any six consecutive letters or digits. In "code 123456 sent", the result is
			// "123456", but an earlier six-character word would be taken first.
			Pattern pattern = Pattern.compile("[a-zA-Z0-9]{" + 6 + "}");
			Matcher matcher = pattern.matcher(body);
				if (matcher.find()) {
					String res = matcher.group().substring(0, 6);
					codeEdit.setText(res);
					break;
				}
			break;
		}
		cur.close();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_registered_account);
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the resolver from calling back into a destroyed activity.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the guide screen and finishes this one before the default handling runs.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, IndexGuideActivity.class));
			RegisteredAccountActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
