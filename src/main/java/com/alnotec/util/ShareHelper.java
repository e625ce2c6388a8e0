package com.alnotec.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.widget.popup.SharePopup;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class ShareHelper {

    /**
     * Creates and shows a share popup window
     * @param activity The current activity
     * @param title Share title
     * @param content Share content text
     * @param imageUrl Image URL for preview
     * @param weChatApi WeChat API interface
     * @param qqShare QQ share API
     * @param weiboShare Weibo share API
     * @return The created share popup
     */
	public static SharePopup createSharePopup(Activity activity, String title, String content, String imageUrl, 
			IWXAPI weChatApi, com.tencent.connect.share.QQShare qqShare, IWeiboShareAPI weiboShare) {
		// The inflated view is only the anchor passed to showAtLocation. The popup builds its own
		// content.
		View contentView = activity.getLayoutInflater().inflate(R.layout.popwindow_photo, null, false);
		SharePopup popup = new SharePopup(activity, title, content, imageUrl, weChatApi, qqShare, weiboShare);
		// The popup is shown before it is returned, so callers get a popup that is already
		// visible.
		popup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return popup;
	}

    /**
     * Shares content via WeChat
     * @param activity The current activity
     * @param shareType Share type (0 for session, 1 for timeline)
     * @param weChatApi WeChat API interface
     * @param content Share content
     * @param url Share URL
     * @param imageUrl Image URL
     */
	public static void shareToWeChat(Activity activity, int shareType, IWXAPI weChatApi, 
			String content, String url, String imageUrl) {
		// This is static shared state, so it stays "01" for whatever reads it after this call.
		AppConfig.wxRequestType = "01";
		// The app is registered again on every share.
		weChatApi.registerApp(AppConfig.wechatAppId);
		
		WXTextObject textObject = new WXTextObject();
		textObject.text = content;

		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage();
		// Only the webpage object is the media. The text object's text becomes the title or
		// description later.
		message.mediaObject = webpageObject;
		
		// Nothing is sent here. WxShareImageListener sends the request only when its callback
		// delivers a bitmap, so if that never happens nothing is shared.
		ImageLoader.getInstance().loadImage(imageUrl, new WxShareImageListener(message,activity,shareType,textObject,weChatApi));
	}

    /**
     * Shares content via Weibo
     * @param activity The current activity
     * @param weiboShare Weibo share API
     * @param title Share title
     * @param content Share content
     * @param imageUrl Image URL (unused in current implementation)
     */
	public static void shareToWeibo(Activity activity, IWeiboShareAPI weiboShare, 
			String title, String content, String imageUrl) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		// Title and content are joined with no separator.
		textObject.text = title + content;
		weiboMessage.textObject = textObject;
		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds is the transaction id, so two shares in the same
		// millisecond get the same id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboShare.sendRequest(activity, request);
	}

    /**
     * Shares content via QQ
     * @param activity The current activity
     * @param qqShare QQ share API
     * @param content Share content
     * @param url Share URL
     * @param imageUrl Image URL
     */
	public static void shareToQq(Activity activity, com.tencent.connect.share.QQShare qqShare, 
			String content, String url, String imageUrl) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		// The title and appName are fixed, whatever the caller passes.
		bundle.putString("title", "健健-高颜值运动交友平台");
		
		// Null or blank content falls back to a fixed summary.
		if (ValidateUtils.areAllNotEmpty(content)) {
			bundle.putString("summary", content);
		} else {
			bundle.putString("summary", "暂无");
		}
		
		bundle.putString("targetUrl", url);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("appName", "健健");
		startQqShareThread(bundle, activity, qqShare);
	}

    /**
     * Starts a thread to handle QQ sharing without blocking UI
     * @param bundle Share parameters
     * @param activity The current activity
     * @param qqShare QQ share API
     */
	private static void startQqShareThread(final Bundle bundle, final Activity activity, 
			final com.tencent.connect.share.QQShare qqShare) {

		// Every call starts a new thread, and nothing joins or cancels it.
		Thread thread = new Thread(new QqShareTask(qqShare, activity, bundle));
		thread.start();
	}
}
