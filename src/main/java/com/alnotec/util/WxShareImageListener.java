/*
 * Image-loader callback that finishes a WeChat share once the preview image has loaded: it picks
 * the thumbnail, places the text, builds a SendMessageToWX request and sends it through the
 * IWXAPI. A failed load continues with the bundled logo, while a cancelled load sends nothing.
 */
package com.alnotec.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.alnotec.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 为weChat分享项目所准备的图片加载监听器
 */
class WxShareImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	private final WXMediaMessage message;
	private final Activity activity;
	private final int shareType;
	private final WXTextObject textObject;
	private final IWXAPI weChatApi;

	WxShareImageListener(WXMediaMessage message, Activity activity, int shareType, WXTextObject textObject,IWXAPI weChatApi)
	{
		this.message = message;
		this.activity = activity;
		this.shareType = shareType;
		this.textObject = textObject;
		this.weChatApi=weChatApi;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// Integer division: a bitmap of 32767 bytes gives 31 and is used as the thumbnail, while
		// 32768 gives 32 and is swapped for the logo.
		if (MediaUtils.getBitmapByteSize(loadedImage)/1024<32) {
			message.setThumbImage(loadedImage);
		}else{
			Bitmap thumb=	BitmapFactory.decodeResource(activity.getResources(), R.drawable.new_logo);;
			message.setThumbImage(thumb);
		}
		// shareType 0 targets a chat session with the text as description; any other value targets
		// the timeline with the text as title.
		if (shareType == 0) {
			message.description =textObject.text;
		}else {
			message.title =textObject.text;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		weChatApi.sendReq(req);
		return;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(activity.getResources(), R.drawable.new_logo));
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
