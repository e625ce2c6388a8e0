/*
 * Passes WeChat's pay result to the payment screen as broadcast "28", carrying the error code as
 * the string extra "statue", and then closes.
 */
package com.alnotec.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnotec.util.AppConfig;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调界面：支付结果以广播 "28" 通知支付界面，statue 为微信的错误码（"0" 支付成功）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// setPackage limits the broadcast to this app; errCode -2 arrives as "-2".
		sendBroadcast(new Intent("28").putExtra("statue", String.valueOf(resp.errCode)).setPackage(getPackageName()));
		finish();
	}
}
