/*
 * Shares the given title, content and url to a WeChat chat through ShareHelper when that button of
 * the share popup is tapped.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.alnotec.util.AppConfig;
import com.alnotec.util.ShareHelper;
import com.alnotec.util.ValidateUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WeChatShareListener implements View.OnClickListener {
    final SharePopup popup;
    private final String title;
    private final String content;
    private final String url;
    private final Activity context;
    private final IWXAPI weixinAPI;

    WeChatShareListener(SharePopup sharePopup, String title, String content, String url, Activity context, IWXAPI weixinAPI) {
        this.popup = sharePopup;
        this.title = title;
        this.content = content;
        this.url = url;
        this.context = context;
        this.weixinAPI = weixinAPI;
    }

    public void onClick(View v) {
        // If any of the three strings fails the check, the popup stays open and a short toast is
        // shown.
        if (ValidateUtils.areAllNotEmpty(title, content, url)) {
            popup.dismiss();
            // Sets the global AppConfig.shareType to "01" before ShareHelper is called; the
            // timeline listener sets "02".
            AppConfig.shareType = "01";
            // scene 0: chat session
        ShareHelper.shareToWeChat(context, 0, weixinAPI, title, content, url);

        } else {
            Toast.makeText(context,"暂时无法分享动态",Toast.LENGTH_SHORT).show();
        }

    }
}
