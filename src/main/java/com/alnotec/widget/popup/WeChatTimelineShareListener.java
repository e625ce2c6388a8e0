/*
 * Shares the given title, content and url to the WeChat timeline through ShareHelper when that
 * button of the share popup is tapped.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ShareHelper;
import com.alnotec.util.ValidateUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WeChatTimelineShareListener implements View.OnClickListener {
    final SharePopup popup;
    private final String title;
    private final String content;
    private final String url;
    private final Activity context;
    private final IWXAPI weixinAPI;

    WeChatTimelineShareListener(SharePopup sharePopup, String title, String content, String url, Activity context, IWXAPI weixinAPI) {
        this.popup = sharePopup;
        this.title = title;
        this.content = content;
        this.url = url;
        this.context = context;
        this.weixinAPI = weixinAPI;
    }

    public void onClick(View v) {
        // The popup closes only when all three strings pass the check; otherwise a short toast is
        // shown and it stays open.
        if (ValidateUtils.areAllNotEmpty(title, content, url)) {
            popup.dismiss();
            // Sets the global AppConfig.shareType to "02" before ShareHelper is called, where the
            // chat listener sets "01".
            AppConfig.shareType = "02";
            // scene 1: timeline
        ShareHelper.shareToWeChat(context, 1, weixinAPI, title, content, url);
        } else {
            Toast.makeText(context,"暂时无法分享动态",Toast.LENGTH_SHORT).show();
        }


    }
}
