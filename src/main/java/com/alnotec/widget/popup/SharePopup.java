/*
 * Shows a share sheet with buttons for WeChat chat, WeChat timeline, QQ and Weibo, plus cancel.
 * The popup does no sharing itself. Each button gets its own listener, which holds the same title,
 * content, url and activity plus the SDK object for its target, and closes this popup when its
 * share starts. The window covers the whole screen behind a translucent black background.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.util.ScreenUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class SharePopup extends PopupWindow {

    private View popView;

    public SharePopup(final Activity context, String title, String content, String url, IWXAPI weixinAPI,
            com.tencent.connect.share.QQShare qqAPI, com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboAPI) {


        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popView = layoutInflater.inflate(R.layout.popwindow_share, null);

        ImageView weixinButton = (ImageView) popView.findViewById(R.id.bt_weixin_share);
        ImageView weixinCircleOfFreindsButton = (ImageView) popView.findViewById(R.id.bt_weixin_circleOfFiends);
        ImageView qqButton = (ImageView) popView.findViewById(R.id.bt_qq_share);
        ImageView weiboButton = (ImageView) popView.findViewById(R.id.bt_weibo_share);
        TextView cancelButton = (TextView) popView.findViewById(R.id.btn_share_cancel);

        // The two WeChat buttons share one IWXAPI object. Their listeners differ only in the scene
        // they pass and the shareType they record.
        weixinButton.setOnClickListener(new WeChatShareListener(this, title, content, url, context, weixinAPI));
        weixinCircleOfFreindsButton.setOnClickListener(new WeChatTimelineShareListener(this, title, content, url, context, weixinAPI));
        qqButton.setOnClickListener(new QqShareListener(this, title, content, url, context, qqAPI));
        weiboButton.setOnClickListener(new WeiboShareListener(this, title, content, url, context, weiboAPI));
        cancelButton.setOnClickListener(new ShareCancelListener(this));

        this.setContentView(popView);
        this.setWidth(ScreenUtil.getDisplayMetrics(context).widthPixels);
        // Full screen height, so the translucent background covers everything behind the buttons.
        this.setHeight(ScreenUtil.getDisplayMetrics(context).heightPixels);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

    }


}
