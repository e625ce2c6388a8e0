/*
 * Handles WeChat's callback for login and share results. onCreate passes the incoming intent to
 * the WeChat API, which calls onResp. Share results and failed logins close the screen at once; a
 * successful share first sends broadcast "34" to this app's package. A successful login when
 * wxRequestType is "02" trades the auth code for an openid on a background thread, stores it in
 * AppConfig.pendingThirdPartyId, and then closes the screen on the UI thread.
 */
package com.alnotec.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnotec.util.AppConfig;
import com.alnotec.util.OpenIdFetcher;
import com.alnotec.util.ServerInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调界面：微信登录（wxRequestType "02"）和微信分享（"01"）的结果
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent delivers the response to onResp on this activity, so onResp runs before
		// onCreate returns.
		WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId, false).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only type "02" with errCode 0 gets past this line; a cancelled login, for example
		// errCode -2, ends here with no broadcast.
		if (!"02".equals(AppConfig.wxRequestType) || resp.errCode != 0) {
			// 分享（或未完成的登录）：分享成功时通知界面（广播 "34"）
			if (resp.errCode == 0) {
				sendBroadcast(new Intent("34").setPackage(getPackageName()));
			}
			finish();
			return;
		}
		// The cast depends on type "02" meaning the response came from a SendAuth request.
		final String code = ((SendAuth.Resp) resp).code;
		// The HTTP exchange runs off the main thread, and the screen stays open until it ends.
		new Thread() {
			public void run() {
				// 用授权码换取 openid：info.jj 的 wxlogin 设置
				String openId = OpenIdFetcher.fetchOpenId(new ServerInfo().getSetting(WXEntryActivity.this, "wxlogin") + "?appid="
						+ AppConfig.wechatAppId + "&code=" + code + "&grant_type=authorization_code");
				// On failure the pending id keeps its earlier value.
				if (!"error".equals(openId)) {
					// IndexGuideActivity.onResume 用它登录
					AppConfig.pendingThirdPartyId = openId;
				}
				// finish must run on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						finish();
					}
				});
			}
		}.start();
	}
}
