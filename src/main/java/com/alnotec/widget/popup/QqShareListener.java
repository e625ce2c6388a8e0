/*
 * Shares the given title, content and url to QQ through ShareHelper when the QQ button of the
 * share popup is tapped. It holds the values the popup passed when it was built.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.alnotec.util.ShareHelper;
import com.alnotec.util.ValidateUtils;

class QqShareListener implements View.OnClickListener {
    final SharePopup popup;
    private final String title;
    private final String content;
    private final String url;
    private final Activity context;
    private final com.tencent.connect.share.QQShare
 qqAPI;

    QqShareListener(SharePopup sharePopup, String title, String content, String url, Activity context, com.tencent.connect.share.QQShare
 qqAPI) {
        this.popup = sharePopup;
        this.title = title;
        this.content = content;
        this.url = url;
        this.context = context;
        this.qqAPI = qqAPI;
    }

    public void onClick(View v) {
        // The popup closes and the share starts only when all three strings pass the check.
        // Otherwise the popup stays open and a short toast is shown.
        if (ValidateUtils.areAllNotEmpty(title, content, url)) {
            popup.dismiss();
            ShareHelper.shareToQq(context, qqAPI, title, content, url);

        } else {
            Toast.makeText(context,"暂时无法分享动态",Toast.LENGTH_SHORT).show();
        }

    }
}
