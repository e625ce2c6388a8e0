/*
 * Loads the member's invite code and an informational tip, then lets the user share an invite text
 * built from that code and the discount amount. initData starts both loads with one
 * PreferentialCodeHandler, which fills the views by message code, and sets up the WeChat, QQ and
 * Weibo clients. Clicks pick a channel and build the share. A completed share is passed to
 * shareHelper.shareApp, either from ShareResultReceiver using shareChannel or from onResponse for
 * Weibo. inviteCode and discountAmount feed every share text.
 */
package com.alnotec.view.my.function;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.coach.ShareApi;
import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.TipContentLoader;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Shows the member's invite code and discount amount, and shares an invite text to WeChat, QQ or
 * Weibo. It also receives Weibo share responses through onResponse(...) below.

 */
public class PreferentialCodeActivity extends BaseActivity implements
		com.sina.weibo.sdk.api.share.IWeiboHandler.Response {
	private TextView codeText;
	private ImageButton backButton;
	private LinearLayout codeLayout;
	private String inviteCode;
	PreferentialCodeHandler handler = new PreferentialCodeHandler();
	private ImageView friendIcon, wechatIcon, qqIcon, weiboIcon;
	private TextView infoText;
	private RelativeLayout networkLayout;
	Bundle shareBundle = null;
	/**
	 * Stays "0" until message 17 supplies entity1, so a share sent earlier shows a zero amount.
	 */
	private String discountAmount = "0";
	private IWXAPI wxApi;
	/**
	 * Channel code read by ShareResultReceiver: "00" means nothing is passed on, "01" is a WeChat
	 * chat share and "02" a WeChat timeline share; QQ and Weibo clicks leave it unchanged.
	 */
	String shareChannel = "00";
	ShareApi shareHelper = new ShareApi();
	private TipContentLoader inviteHelper = new TipContentLoader();
	/**
	 * Registered in initData and unregistered in onDestroy; those two calls must stay paired.
	 */
	public BroadcastReceiver resultReceiver = new ShareResultReceiver(this);
	private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi;
	private com.tencent.tauth.Tencent tencentApi;
	com.tencent.connect.share.QQShare qqShare;

	class PreferentialCodeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject json = (JSONObject) msg.obj;
				switch (msg.what) {
				case 17:
					codeLayout.setVisibility(View.VISIBLE);
					inviteCode = json.getJSONObject("data").getString(
							"entity");
					codeText.setText(inviteCode);
					discountAmount = json.getJSONObject("data").getString(
							"entity1");
					// These two values are dropped, but a missing key still throws, and the catch
					// below then skips the rest of the branch; by that point the code and amount
					// are already set.
					json.getJSONObject("data").getString("entity2");
					json.getJSONObject("data").getString("entity3");

					break;
				case 18:
					if (json != null) {
						ResultCodeHandler.showResultMessage(json,
								PreferentialCodeActivity.this);
					} else {
						Toast.makeText(PreferentialCodeActivity.this,
								"邀请码获取失败!", Toast.LENGTH_SHORT).show();
					}
					// On failure the code area stays hidden and the network layout is shown in its
					// place.
					codeLayout.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
					break;
				case 84:
					JSONObject tipJson = null;
					if (json != null) {
						// The tip text is set only when data holds tipContent; otherwise the
						// previous text stays.
						if (ValidateUtils.hasJsonKey(json, "data"))
							tipJson = json.getJSONObject("data");
						if (ValidateUtils.hasJsonKey(tipJson, "tipContent")) {
							infoText.setText(tipJson.getString("tipContent"));
						}
					} else {
						infoText.setText("暂时无法获取数据");
					}
					break;
				case 85:
					infoText.setText("暂时无法获取数据");
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onViewClick(View v) {
		// FastClickGuard drops rapid repeat clicks, so one tap starts one share or one finish.
		if (!FastClickGuard.isFastClick()) {
			switch (v.getId()) {
			case R.id.img_preferential_friendr:
				shareChannel = "02";
				shareToWeChat(1);
				break;
			case R.id.img_preferential_wechat:
				shareChannel = "01";
				shareToWeChat(0);
				break;
			case R.id.img_preferential_qq:
				shareViaQq();
				break;
			case R.id.img_preferential_weibo:
				shareViaWeibo();
				break;
			case R.id.bt_Preferential_code_return:
				finish();
				break;
			}
		}
	}

	@Override
	protected void initViews() {
		codeText = (TextView) findViewById(R.id.tv_Preferential_code);
		backButton = (ImageButton) findViewById(R.id.bt_Preferential_code_return);
		infoText = (TextView) findViewById(R.id.tv_current_info);
		friendIcon = (ImageView) findViewById(R.id.img_preferential_friendr);
		wechatIcon = (ImageView) findViewById(R.id.img_preferential_wechat);
		qqIcon = (ImageView) findViewById(R.id.img_preferential_qq);
		weiboIcon = (ImageView) findViewById(R.id.img_preferential_weibo);
		codeLayout = (LinearLayout) findViewById(R.id.linear_preferential_code);
		networkLayout = (RelativeLayout) findViewById(R.id.relative_network);
	}

	@Override
	protected void bindListeners() {
		friendIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		weiboIcon.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Hidden until message 17 fills in the code, so no empty code is displayed.
		codeLayout.setVisibility(View.GONE);
		// Both loads post to the same handler, which tells their results apart by message code.
		shareHelper.loadDcCode(PreferentialCodeActivity.this, handler);
		inviteHelper
				.fetchTipContent(this, handler, "WDYQM");
		wxApi = WXAPIFactory.createWXAPI(this,
				AppConfig.wechatAppId, false);
		tencentApi = com.tencent.tauth.Tencent.createInstance(AppConfig.qqAppId,
						getApplicationContext());
		qqShare = new com.tencent.connect.share.QQShare(this,
				tencentApi.getQQToken());
		// 创建weiboAPI对象
		weiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(PreferentialCodeActivity.this,
				AppConfig.weiboAppKey);
		weiboApi.registerApp();

		registerShareReceiver();
	}

	private void registerShareReceiver() {
		IntentFilter shareFilter = new IntentFilter();
		// Listens for the action string "34" only; the broadcast carrying it is sent from outside
		// this class.
		shareFilter.addAction("34");
		registerReceiver(resultReceiver, shareFilter);
	}

	/**
	 * Sends a text-only invite through the WeChat SDK. flag 0 targets a chat session and any other
	 * value the timeline, matching the "01"/"02" channel set by the caller. Before message 17
	 * arrives, inviteCode is null and is concatenated as "null".
	 */
	private void shareToWeChat(int flag) {
		AppConfig.wxRequestType = "01"; // 微信APP分享标识
		wxApi.registerApp(AppConfig.wechatAppId);
		String sampleText = "现在使用我的 健健 邀请码 " + inviteCode + "注册健健账号，即可获得价值 ￥"
				+ discountAmount + "元的优惠券！";
		WXTextObject textObj = new WXTextObject();
		textObj.text = sampleText;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = sampleText;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as a per-request transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		switch (flag) {
		case 0:
			req.scene = SendMessageToWX.Req.WXSceneSession;
			break;
		default:
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			break;
		}
		wxApi.sendReq(req);
	}

	/**
	 * Builds the QQ share parameters in a local Bundle that shadows the shareBundle field.
	 * req_type is 1, with a title, summary, target link, image link and app name.
	 */
	public void shareViaQq() {
		
		Bundle shareBundle = new Bundle();
		shareBundle.putInt("req_type", 1);
		shareBundle.putString("title", "健健-健身神器");
		shareBundle.putString(
				"summary", "现在使用我的 健健 邀请码 " + inviteCode + "注册健健账号，即可获得价值 ￥"
						+ discountAmount + "元的优惠券！");
		shareBundle.putString(
				"targetUrl",
				"http://mp.weixin.qq.com/s?__biz=MzAwMDU1Njc1Ng==&mid=206223614&idx=3&sn=e08872f3284fd2ee993334154e25306e&scene=5#rd");
		shareBundle.putString(
				"imageUrl",
				"http://mmbiz.qpic.cn/mmbiz/stPTqbibmcKz3vGpcECAQkCoS1rZibdfk7vAoInluVMbPVBKClwic011ias111bYxycBohup3LCOIXqVJkLzcJrNrw/0?wx_fmt=png&wxfrom=5");
		shareBundle.putString("appName", "健健");
		doQqShare(shareBundle);
	}

	/**
	 * Hands the bundle to a ShareTask started on its own thread, so the click handler returns at
	 * once.
	 */
	private void doQqShare(Bundle shareBundle2) {
		new Thread(new ShareTask(this, shareBundle2)).start();
	}

	private void shareViaWeibo() {
		// 1. 初始化微博的分享消息
		com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		// 2. 初始化从第三方到微博的消息请求
		com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		weiboApi.sendRequest(PreferentialCodeActivity.this, request);
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = getSinaInfo();
		return textObject;
	}

	/**
	 * The Weibo text is worded differently from the WeChat and QQ text but uses the same
	 * inviteCode and discountAmount.
	 */
	private String getSinaInfo() {
		return "现在使用我的健健邀请码 " + inviteCode + "注册健健账号，即可在您的首次健健健身服务中节省 ￥"
				+ discountAmount + "元的优惠券！";
	}

	// 微博
	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
		// errCode 0 passes channel "04" to shareHelper.shareApp after a toast, 1 and 2 only show a
		// toast, and other codes do nothing.
		switch (baseResponse.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			shareHelper.shareApp(this, handler, "04");
			break;
		case 1:
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, "分享失败" + "Error Message: " + baseResponse.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_my_preferential_code);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(resultReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Weibo returns its share result as a new intent to this activity; handleWeiboResponse
		// parses it and calls onResponse on this activity.
		weiboApi.handleWeiboResponse(intent, this);
	}
}
