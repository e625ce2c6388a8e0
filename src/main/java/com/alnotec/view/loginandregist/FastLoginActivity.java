/*
 * Lets a member sign in with a login name and a password. A submit tap checks that both are
 * non-empty, keeps the password, shows a cancelable progress dialog and starts a FastLoginThread
 * with the form-field names "name" and "password", the URL and login code set in initData. Replies
 * come to the inner handler as what codes. Code 8 stores the member through UserInfoLoader and
 * starts a token fetch that reports back to the same handler, then opens MainActivity. Code 9
 * shows the error, 165 connects the IM client with the returned token, and 166 reports a token
 * failure. Back and the return icon both reopen LoginActivity.
 */
package com.alnotec.view.loginandregist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserInfoLoader;
import com.alnotec.util.ValidateUtils;
import com.alnotec.chat.ImConnector;
import com.alnotec.f.sync.ImTokenRequester;
import com.alnotec.view.MainActivity;

import org.json.JSONObject;

/**
 * 快速登录页面
 */
public class FastLoginActivity extends BaseActivity {

	// 成员变量
	ProgressDialog progressDialog;
	// 返回按钮
	private ImageView returnButton;
	// 登录名
	private EditText phoneEditText;
	// 密码
	private EditText passwordEditText;
	// 提交按钮
	private ImageButton submitButton;
	// 登陆Json
	JSONObject loginJson;
	// 电话号码
	private String phoneNumber;
	// 密码
	private String password;
	// 登陆接口路径
	private String loginUrl;
	// 登录标识码
	private String loginCode;
	// 会话
	ServerRequester sessionHelper = new ServerRequester();
	// 消息管理者
	private FastLoginHandler fastLoginHandler = new FastLoginHandler();

	// Imsession会话
	public ImTokenRequester sessionManager = new ImTokenRequester();
	
	/** 消息管理者 */
	public Handler handler = new com.alnotec.view.loginandregist.FastLoginHandler(this);

	private Uri smsUri = Uri.parse("content://sms/");

	/**
	 * 登录方法
	 * 
	 * @param urlName
	 *            登录名
	 * @param password
	 *            登录密码
	 * @param Url
	 *            登录接口路径
	 * @param param1
	 *            登录名参数名
	 * @param param2
	 *            密码参数名
	 * @param loginCode
	 *            登录标识码
	 */
	private void login(String urlName, String password, String Url,
			String param1, String param2, String loginCode) {
		// 不在日志中输出密码
		Log.i("canshu", urlName + "====" + "******" 
				+ "====" + Url + "====" + param1 + "====" + param2 + "===="
				+ loginCode + "====");
		// The dialog is created here and stays in the field so the handler's finally block can
		// dismiss it after each reply.
		progressDialog = ProgressDialog.show(FastLoginActivity.this, "请等待...",
				"正在为您登陆...");
		progressDialog.setCancelable(true);
		// 开始登录
		new FastLoginThread(this, param1, urlName, param2, password, Url, loginCode)
				.start();
	}

	/** 发消息 */
	protected void postMessageWhat(int what) {
		// Routes to the inner FastLoginHandler, not to the public handler field.
		Message msg = new Message();
		msg.what = what;
		fastLoginHandler.sendMessage(msg);
	}

	@Override
	protected void onViewClick(View v) {
		if (FastClickGuard.isFastClick()) {
			// 检测是否是快速点击事件
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_fast_phone_return:// 返回登陆页面
			intent = new Intent(FastLoginActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ib_fast_login_submit:// 登陆按钮

			// The password goes to a local first, so the password field changes only after both
			// checks pass.
			String pwd = passwordEditText.getText().toString();
			phoneNumber = phoneEditText.getText().toString();

			if (!ValidateUtils.areAllNotEmpty(phoneNumber)) {// 判断号码是否为空
				Toast.makeText(context, "登录名不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if (!ValidateUtils.areAllNotEmpty(pwd)) {// 判断密码是否为空
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			// Kept in the field because the success branch passes it to UserInfoLoader after the
			// thread finishes.
			password = pwd;
			// The literal parameter names become the login field names that the thread sends
			// alongside the URL and login code.
			login(phoneNumber, pwd, loginUrl, "name", "password", loginCode);
			break;
		default:
			break;
		}
	}

	/** 图形块绑定 */
	@Override
	protected void initViews() {
		returnButton = (ImageView) findViewById(R.id.iv_fast_phone_return);
		phoneEditText = (EditText) findViewById(R.id.et_login_name);
		passwordEditText = (EditText) findViewById(R.id.et_login_password);
		submitButton = (ImageButton) findViewById(R.id.ib_fast_login_submit);
	}

	/** 监听设置 */
	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// initData sets the URL and code once; login reads them from these fields on every submit.
		loginUrl = "/inter/member_login.action";
		loginCode = "MEMBER0002";
	}

	@Override
	protected void setContentLayout() {
		// 装载快速登陆页面
		setContentView(R.layout.activity_login_fast);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens LoginActivity and finishes this one, but the event still goes on to
		// super.onKeyDown.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(FastLoginActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 自定义消息管理者
	 */
	class FastLoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Only the token branches (165 and 166) read the message payload; the login
				// branches read the loginJson field instead.
				JSONObject json = (JSONObject) msg.obj;
				switch (msg.what) {
				/**登陆成功*/
				case 8:

					Toast.makeText(FastLoginActivity.this, "登陆成功",
							Toast.LENGTH_SHORT).show();
					// The keyboard is hidden only when a view has focus, because the window token
					// comes from that view.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					// 存储系统成员信息
					UserInfoLoader.parseUserEntity(FastLoginActivity.this,
							loginJson, phoneNumber, password, "Login");
					// 获取token
					sessionManager.startTokenFetch(FastLoginActivity.this,
							fastLoginHandler);

					// The member data is stored and the token fetch started before MainActivity
					// opens, and the fetch reports back to fastLoginHandler.
					Intent intent = new Intent(FastLoginActivity.this,
							MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
					break;
					
				/**登陆失败*/
				case 9:

					// A server reply is shown through ResultCodeHandler; with no reply a generic
					// failure toast is shown instead.
					if (loginJson != null) {
						ResultCodeHandler.showResultMessage(loginJson,
								FastLoginActivity.this);
					} else {
						Toast.makeText(FastLoginActivity.this, "登陆失败",
								Toast.LENGTH_LONG).show();
					}

					break;

				/** token */
				case 165:
					// The token is read from data.entity in the payload.
					JSONObject tToken = null;
					if (ValidateUtils.hasJsonKey(json, "data")) {
						tToken = json.getJSONObject("data");
					}
					if (ValidateUtils.hasJsonKey(tToken, "entity")) {
						Log.d("LoginActivity", "--执行连接");
					}
					// Connects the IM client with the token string from data.entity.
					ImConnector connector = new ImConnector();
					connector.connect(FastLoginActivity.this,
							tToken.getString("entity"));

					break;
				case 166:

					// A non-null payload is shown as a server result message; a null payload gets
					// the fixed token-failure toast.
					if (json != null) {
						ResultCodeHandler.showResultMessage(json,
								FastLoginActivity.this);
					} else {
						Toast.makeText(FastLoginActivity.this, "获取Token失败!", Toast.LENGTH_SHORT)
								.show();
					}
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs for every message, including token replies that come after the login has
				// finished.
				progressDialog.dismiss();
			}
		}
	}

}
