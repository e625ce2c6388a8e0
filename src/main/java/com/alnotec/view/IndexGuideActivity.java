/*
 * Start screen offering registration, account login and login through QQ, WeChat or Weibo. A
 * third-party button starts that SDK's authorization, and its listener passes the resulting open
 * ID to startThirdPartyLogin; for type 02, onResume does this from AppConfig.pendingThirdPartyId.
 * startThirdPartyLogin shows a progress dialog and runs a LoginThread. Results arrive as
 * MessageHandler messages: 8 and 9 complete or report the login using the loginResult field, and
 * 165 and 166 handle JSON replies carried in msg.obj. initData must run before any click, because
 * it creates the SDK objects and sets the login URL and business code.
 */
package com.alnotec.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.util.ActivityLauncher;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.UserInfoLoader;
import com.alnotec.util.ValidateUtils;
import com.alnotec.chat.ImConnector;
import com.alnotec.f.session.TokenStore;
import com.alnotec.f.sync.CityAreaLoader;
import com.alnotec.f.sync.ImTokenRequester;
import com.alnotec.view.loginandregist.LoginActivity;
import com.alnotec.view.loginandregist.RegisteredAccountActivity;
import com.alnotec.view.loginandregist.RegisteredGenderActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序启动界面
 * 
 */
public class IndexGuideActivity extends BaseActivity {

	private ImageButton wechatLoginButton;// 微信登录按钮
	private ImageButton qqLoginButton;// qq登录按钮
	private ImageButton weiboLoginButton;// 微博登录按钮
	private ImageButton registButton;// 注册按钮
	private ImageButton loginButton;// 登录按钮
	private IWXAPI wxApi;// 微信注册对象
	private com.tencent.tauth.Tencent tencent;// qq注册对象

	private com.sina.weibo.sdk.auth.AuthInfo weiboAuthInfo;
	private com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;


	/**
	 * Open ID of the current third-party login, set before each login starts and read by message
	 * 8.
	 */
	private String openId;
	/**
	 * Always empty here; passed as is to UserInfoLoader.parseUserEntity.
	 */
	private String channelId = "";
	ServerRequester helper = new ServerRequester();
	private MessageHandler handler = new MessageHandler();
	ProgressDialog progressDialog;
	private String pendingOpenId;
	private String loginUrl;
	private String loginBusiCode;

	/**
	 * Read by messages 8 and 9; this class only reads it and never assigns it.
	 */
	JSONObject loginResult;

	// 第三方登录，type 为来源编号（01：qq；02：微信；03：微博）
	private void startThirdPartyLogin(String openId, String type,
			String loginUrl, String arguments1, String arguments2,
			String busiCode) {
		Log.i("canshu", openId + "====" + type + "====" + loginUrl + "====" + arguments1 + "====" + arguments2 + "====" + busiCode + "====");
		// Cancelling only hides the dialog, and nothing here stops the thread; the handler
		// dismisses the dialog on every message.
		progressDialog = ProgressDialog.show(this, "请等待...", "正在为您登陆...");
		progressDialog.setCancelable(true);
		new LoginThread(this, arguments1, openId, arguments2, type, loginUrl,
				busiCode).start();
	}

	class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 165: {
					// Connects the IM client with the entity string from the reply's data object.
					JSONObject retMsg = (JSONObject) msg.obj;
					JSONObject data = ValidateUtils.hasJsonKey(retMsg, "data") ? retMsg
							.getJSONObject("data") : null;
					if (ValidateUtils.hasJsonKey(data, "entity")) {
						Log.d("LoginActivity", "--执行连接");
					}
					new ImConnector().connect(IndexGuideActivity.this,
							data.getString("entity"));
					break;
				}
				case 166: {
					// Shows the reply's result message; a null reply only leads to the dialog
					// being dismissed.
					JSONObject retMsg = (JSONObject) msg.obj;
					if (retMsg != null) {
						ResultCodeHandler.showResultMessage(retMsg,
								IndexGuideActivity.this);
					}
					break;
				}
				case 9:// 登录失败
					// Prefers the server's message from loginResult and falls back to a generic
					// toast when loginResult is null.
					if (loginResult != null) {
						ResultCodeHandler.showResultMessage(loginResult,
								IndexGuideActivity.this);
					} else {
						Toast.makeText(IndexGuideActivity.this, "登陆失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 8: {// 登录成功
					Toast.makeText(IndexGuideActivity.this, "登陆成功",
							Toast.LENGTH_SHORT).show();
					// Stores the user from loginResult, then requests an IM token and hands over
					// this activity's handler.
					UserInfoLoader.parseUserEntity(IndexGuideActivity.this,
							loginResult, openId, channelId, "ThirdParty");
					ImTokenRequester imTRH = new ImTokenRequester();
					imTRH.startTokenFetch(IndexGuideActivity.this, handler);


					// Cleared so that onResume does not start the same login again.
					AppConfig.pendingThirdPartyId = "";
					JSONObject data = ValidateUtils.hasJsonKey(loginResult, "data") ? loginResult
							.getJSONObject("data") : null;
					String loginStatus = ValidateUtils.hasJsonKey(data,
							"loginStatus") ? data.getString("loginStatus")
							: null;
					// loginStatus register opens profile completion with type fast, any other
					// value opens MainActivity, and a missing status opens nothing; this activity
					// finishes in all three cases.
					if (loginStatus != null) {
						if (loginStatus.equals("register")) {
							// 跳到完善资料页面
							Intent intent = new Intent(IndexGuideActivity.this.context,
									RegisteredGenderActivity.class);
							intent.putExtra("type", "fast");
							startActivity(intent);
						} else {
							Intent intent = new Intent(IndexGuideActivity.this,
									MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						}
					}
					finish();
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs for every message, including 165 and 166.
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		// Register and account login leave this screen; the three third-party cases stay until
		// their result arrives.
		case R.id.ib_index_regist:// 注册按钮
			ActivityLauncher.launch(this, RegisteredAccountActivity.class);
			finish();
			break;
		case R.id.ib_index_login:// 登录按钮
			ActivityLauncher.launch(this, LoginActivity.class);
			finish();
			break;
		case R.id.bt_index_login_wechat:// 微信登录
			// Nothing in this class receives the WeChat reply; onResume instead starts a type 02
			// login when AppConfig.pendingThirdPartyId is non-empty.
			AppConfig.wxRequestType = "02";// 微信登录
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "jianjian_login";
			wxApi.sendReq(req);
			break;
		case R.id.bt_index_login_qq:// qq登录
			tencent.login(this, "all", new QqAuthListener());
			break;
		case R.id.bt_index_login_weibo:// 微博登录
			// A new SsoHandler is made per click, and onActivityResult forwards results to the
			// latest one.
			weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(this, weiboAuthInfo);
			weiboSsoHandler.authorize(new WeiboAuthListener());
			break;
		}
	}

	@Override
	protected void initViews() {
		wechatLoginButton = (ImageButton) findViewById(R.id.bt_index_login_wechat);
		qqLoginButton = (ImageButton) findViewById(R.id.bt_index_login_qq);
		weiboLoginButton = (ImageButton) findViewById(R.id.bt_index_login_weibo);
		registButton = (ImageButton) findViewById(R.id.ib_index_regist);
		loginButton = (ImageButton) findViewById(R.id.ib_index_login);

	}

	@Override
	protected void bindListeners() {
		wechatLoginButton.setOnClickListener(this);
		qqLoginButton.setOnClickListener(this);
		weiboLoginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		weiboAuthInfo = new com.sina.weibo.sdk.auth.AuthInfo(IndexGuideActivity.this,
				AppConfig.weiboAppKey, "http://www.app-site.example",
				"all");
		tencent = com.tencent.tauth.Tencent.createInstance(AppConfig.qqAppId,
				getApplicationContext());
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId);
		wxApi.registerApp(AppConfig.wechatAppId);
		loginUrl = "/inter/member_thirdPartyLogin.action";
		// Shared by all three login paths as the URL and business code for startThirdPartyLogin.
		loginBusiCode = "MEMBER0023";
		setupCity();

	}

	private void setupCity() {
		CityAreaLoader provinceLoader = new CityAreaLoader();
		// Uses the part of AppConfig.city before the first 市, so a value ending in 市 loses that
		// suffix and a value without it passes whole.
		provinceLoader.loadCityAreas(this, AppConfig.city.split("市")[0]);

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_index_guide);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// weiboSsoHandler stays null until a Weibo login is started, hence the check; Tencent is
		// forwarded every result as well.
		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);

		}
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Long now = System.currentTimeMillis();
			// Two back presses within 2000 ms exit. With the last press at 10000, a press at 11500
			// (gap 1500) finishes and calls System.exit(0), while one at 12500 (gap 2500) shows
			// the toast again and records 12500. The first press always shows the toast, since
			// lastBackPressTime starts at 0.
			if (now - lastBackPressTime > 2000) {
				lastBackPressTime = now;
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				return true;
			} else {
				finish();
				System.exit(0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void sendHandlerMessage(int msg) {
		// Sends only a code with a null obj, which suits cases 8 and 9 because they read
		// loginResult rather than msg.obj.
		Message message = new Message();
		message.what = msg;
		handler.sendMessage(message);
	}

	@Override
	protected void onResume() {
		if (ValidateUtils.areAllNotEmpty(new String[] { AppConfig.pendingThirdPartyId })) {
			// The pending ID is cleared before the login starts, so a later onResume cannot start
			// it a second time; pendingOpenId and openId both keep the value.
			pendingOpenId = AppConfig.pendingThirdPartyId;
			AppConfig.pendingThirdPartyId = "";
			openId = pendingOpenId;
			startThirdPartyLogin(pendingOpenId, "02", loginUrl, "busiId",
					"type", loginBusiCode);
		}
		super.onResume();
	}

	private class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			
			// 从 Bundle 中解析 Token
			com.sina.weibo.sdk.auth.Oauth2AccessToken mAccessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
			// Only a parsed, valid token goes on; otherwise the callback ends silently. The token
			// is saved before the login starts.
			if (mAccessToken != null && mAccessToken.isSessionValid()) {

				String openId = mAccessToken.getUid();
				TokenStore.saveToken(
						IndexGuideActivity.this.getApplicationContext(),
						mAccessToken);

				Log.i("LoginAct_openId", "LoginAct_openId" + openId);
				IndexGuideActivity.this.openId = openId;
				startThirdPartyLogin(openId, "03", loginUrl, "busiId",
						"type", loginBusiCode);
			}

		}

		@Override
		public void onCancel() {
			Toast.makeText(IndexGuideActivity.this,
					R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
			Toast.makeText(IndexGuideActivity.this,
					e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private class QqAuthListener implements com.tencent.tauth.IUiListener {
		@Override
		public void onCancel() {
			Toast.makeText(IndexGuideActivity.this, "登陆取消",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(com.tencent.tauth.UiError error) {
			Toast.makeText(IndexGuideActivity.this, "code:" + error.errorCode
					+ ", msg:" + error.errorMessage + ", detail:" + error.errorDetail,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object obj) {
			try {
				JSONObject jo = (JSONObject) obj;
				// A reply without openid throws JSONException, which is printed, and then no login
				// starts.
				String openId = jo.getString("openid");

				IndexGuideActivity.this.openId = openId;
				startThirdPartyLogin(openId, "01", loginUrl, "busiId",
						"type", loginBusiCode);

				Log.i("LoginAct_openId", "LoginAct_openId" + openId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
