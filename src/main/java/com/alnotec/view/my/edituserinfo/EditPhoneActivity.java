/*
 * Screen that changes the user's phone number, or binds one for the first time, after SMS
 * verification. The intent extra type selects the mode: "no" hides the old-number row for binding,
 * while "yes" requires an old number that differs from the new one. The verification button starts
 * GetSmsCodeThread and the save button starts UpdatePhoneThread. Both report back through
 * postResult, and PhoneUpdateHandler turns the codes into a 60-second resend countdown, a stored
 * new number, or an error toast. A ContentObserver on the SMS provider, registered in initData and
 * removed in onDestroy, fills the code field from a newly arrived message.
 */
package com.alnotec.view.my.edituserinfo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class EditPhoneActivity extends BaseActivity {
	private Button saveButton;
	Button verifyButton;
	private TextView promptView;
	private EditText oldPhoneInput;
	private EditText newPhoneInput;
	private EditText codeInput;
	private ImageButton backButton;
	JSONObject response;
	JSONObject verifyResponse;
	private ProgressDialog progressDialog;
	ServerRequester api = new ServerRequester();
	private PhoneUpdateHandler handler = new PhoneUpdateHandler();
	private String newPhone;
	private UserPrefs userStore = new UserPrefs();
	private LinearLayout oldPhoneLayout;
	private TextView infoView;
	/**
	 * Recreated on each code-10 reply; the resend button stays locked while it runs.
	 */
	private VerificationCountDownTimer countDownTimer;
	private SmsObserver smsObserver;
    /**
     * Passed to SmsObserver, whose onChange calls are delivered on this handler's thread.
     */
    public Handler observerHandler = new EditPhoneHandler(this);
	private Uri smsUri = Uri.parse("content://sms/");
	TextWatcher phoneWatcher = new PhoneTextWatcher(this);
	/**
	 * Holds the intent extra type read in initData; the click branches compare it with "yes" and
	 * "no".
	 */
	String type;

	private void requestVerificationCode(String phone) {
		new GetSmsCodeThread(this, phone).start();
	}

	/**
	 * Shows a cancellable progress dialog, then hands the numbers and code to UpdatePhoneThread,
	 * which takes the new number before the old one.
	 */
	private void submitPhoneChange(String oldPhone, String newPhone,
			String code) {
		progressDialog = ProgressDialog.show(EditPhoneActivity.this, "请等待...",
				"正在修改手机号");
		progressDialog.setCancelable(true);

		new UpdatePhoneThread(this, newPhone, oldPhone, code).start();
	}

	protected void postResult(int result) {
		Message message = new Message();
		message.what = result;
		handler.sendMessage(message);
	}

	@Override
	protected void onViewClick(View view) {
		if(!FastClickGuard.isFastClick()){
			switch (view.getId()) {
			case R.id.bt_edit_phone_return:
	            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm1.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
				break;
			case R.id.bt_phone_save:
				String oldPhone = oldPhoneInput.getText().toString();
				newPhone = newPhoneInput.getText().toString();
				String code_label = codeInput.getText().toString();
				
				// In "yes" mode the old number must be non-empty and differ from the new one, so
				// old 12345678901 with new 12345678901 is refused. In any other mode the old
				// number is sent as an empty string.
				if (type.equals("yes")) {
					if (!ValidateUtils.areAllNotEmpty(oldPhone)) {
						Toast.makeText(context, "原手机号不能为空", Toast.LENGTH_LONG).show();
						return;
					} else if(oldPhone.equals(newPhone)){
						Toast.makeText(context, "新旧手机号不能相同", Toast.LENGTH_LONG).show();
						return;
					}
				} else {
					oldPhone = "";
				}

				// This check runs in both modes. The code must then pass
				// ValidateUtils.validateVerifyCode, and only a false return from it allows the
				// request.
				if(newPhone == null || newPhone.equals("") ){
					Toast.makeText(context, "新手机号不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if (!ValidateUtils.validateVerifyCode(code_label,this)) {
					submitPhoneChange(oldPhone, newPhone, code_label);
				}

				break;
			case R.id.bt_verification:
				// All three values come from the inputs; the one named code holds the new-number
				// field's text, and that is what requestVerificationCode receives.
				String s1 = oldPhoneInput.getText().toString();
				String p1 = newPhoneInput.getText().toString();
				String code = newPhoneInput.getText().toString();
				// Binding mode checks only the new number; change mode needs both fields non-empty
				// before a code is requested.
				if (type.equals("no")) {
					if (!ValidateUtils.areAllNotEmpty(p1)) {
						Toast.makeText(this, "手机号为空!", Toast.LENGTH_LONG).show();
					} else {
						requestVerificationCode(code);
					}
				} else {
					if (!ValidateUtils.areAllNotEmpty(p1) || !ValidateUtils.areAllNotEmpty(s1)) {
						Toast.makeText(this, "手机号为空!", Toast.LENGTH_LONG).show();
					} else {
						requestVerificationCode(code);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void initViews() {
		saveButton = (Button) findViewById(R.id.bt_phone_save);
		promptView = (TextView) findViewById(R.id.tv_edit_phone_prompt);
		oldPhoneInput = (EditText) findViewById(R.id.et_edit_oldphone);
		newPhoneInput = (EditText) findViewById(R.id.et_edit_newphone);
		codeInput = (EditText) findViewById(R.id.et_edit_verificationcode);
		verifyButton = (Button) findViewById(R.id.bt_verification);
		backButton = (ImageButton) findViewById(R.id.bt_edit_phone_return);
		oldPhoneLayout = (LinearLayout) findViewById(R.id.linear_edit_oldphone);
		infoView = (TextView) findViewById(R.id.tv_edit_phone_information);
	}

	@Override
	protected void bindListeners() {
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		oldPhoneInput.addTextChangedListener(phoneWatcher);
	}

	@Override
	protected void initData() {
		type = getIntent().getStringExtra("type");
		// The mode is fixed for the screen's life; binding mode hides the old-number row and the
		// prompt.
		if (type.equals("no")) {
			infoView.setText("手机绑定");
			oldPhoneLayout.setVisibility(View.GONE);
			promptView.setVisibility(View.GONE);
		}
		progressDialog = new ProgressDialog(context);
		smsObserver = new SmsObserver(this, observerHandler);
		getContentResolver().registerContentObserver(smsUri, true, smsObserver);
	}
	
	/**
	 * Reads messages from the last ten minutes (now minus 600000 ms), newest first, and looks only
	 * at the first row. The first run of six letters or digits in its body goes into the code
	 * field. For a body "Your code 482913", the four-letter words do not match and 482913 is
	 * filled in. If the newest message has no such run, the field is left unchanged.
	 */
	public void fillCodeFromSms() {
		ContentResolver contentResolver = getContentResolver();
		String[] projection = new String[] { "body", "address", "person"};   
		String selection = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);  
		Cursor csr = contentResolver.query(smsUri, projection, selection, null, "date desc");
		if (csr != null) {
			while (csr.moveToNext()) {
				String body = csr.getString(csr.getColumnIndex("body"));// 获取短信内容
				Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
				Matcher matcher = pattern.matcher(body);
				if (matcher.find()) {
					String code = matcher.group().substring(0, 6);
					codeInput.setText(code);
				}
				break;//只填第一条
			}
			// The cursor is closed after the loop; a null cursor skips the lookup entirely.
			csr.close();
		}

	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_edit_phone);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops the provider from calling back into a destroyed activity.
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	class PhoneUpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int result = msg.what;
			try {
				switch (result) {
					// On success the new number is saved to UserPrefs and
					// AppConfig.UserSession.setProductDesc, and AppConfig.phoneBound is set to 1
					// before the screen closes.
					case 17: {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (getCurrentFocus() != null)
							imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						userStore.saveTelephone(EditPhoneActivity.this, newPhone);
						AppConfig.UserSession.setProductDesc(newPhone);
						AppConfig.phoneBound = 1;
						Toast.makeText(EditPhoneActivity.this, "手机号修改成功！", Toast.LENGTH_LONG).show();
						finish();
						break;
					}
					// Failure shows the server's message through ResultCodeHandler when a reply
					// was kept, otherwise a fixed toast; code 11 does the same for the
					// verification request using verifyResponse.
					case 18:
						if (response != null) {
							ResultCodeHandler.showResultMessage(response, EditPhoneActivity.this);
						} else {
							Toast.makeText(context, "手机号修改失败", Toast.LENGTH_LONG).show();
						}
						break;
					//验证码部分
					case 10:
						// Counts down 60000 ms in 1000 ms ticks, driving the resend button's label
						// and lock.
						countDownTimer = new VerificationCountDownTimer(60 * 1000, 1000);
						countDownTimer.start();
						break;
					case 11:
						if (verifyResponse != null) {
							ResultCodeHandler.showResultMessage(verifyResponse, EditPhoneActivity.this);
						} else {
							Toast.makeText(context, "获取验证码失败", Toast.LENGTH_LONG).show();
						}
						break;
					default:
						progressDialog.dismiss();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs for every code, so even a verification-code reply dismisses the progress
				// dialog if one is showing.
				progressDialog.dismiss();
			}
		}
	}

	class VerificationCountDownTimer extends CountDownTimer {

		public VerificationCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button after the countdown; the background set in onTick is left in
			// place.
			verifyButton.setText(" 重新验证 ");
			verifyButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is switched off on every tick, and the label shows whole seconds: 42300
			// ms left shows 42秒, because integer division drops the remainder.
			verifyButton.setBackgroundResource(R.drawable.bg_edit_phone_true);
			verifyButton.setClickable(false);
			verifyButton.setText(millisUntilFinished / 1000 + "秒");
		}

	}

	/**
	 * Ignores its context argument; each change notification re-reads the SMS provider through
	 * fillCodeFromSms.
	 */
	class SmsObserver extends ContentObserver {
		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			fillCodeFromSms();
		}
	}
}
