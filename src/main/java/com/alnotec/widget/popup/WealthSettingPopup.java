/*
 * Builds a wrap-content popup with two wealth-setting entries. Both are wired to one
 * WealthSettingClickListener, which starts activities from the stored activity and then dismisses
 * the popup.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;

public class WealthSettingPopup extends PopupWindow {
    /**
     * Package-private so that the click listener can start activities from it.
     */
    Activity activity;
    private View contentView;
    /**
     * This initializer runs before the constructor body assigns activity. That works because the
     * listener reads popup.activity only when a click arrives.
     */
    View.OnClickListener clickListener = new WealthSettingClickListener(this);
    private TextView incomeAccountText;
    private TextView withdrawPwdText;

    public WealthSettingPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.popupmenu_wealth_setting, null);
        this.withdrawPwdText = (TextView)this.contentView.findViewById(R.id.tv_ti_xian_mi_ma);
        this.incomeAccountText = (TextView)this.contentView.findViewById(R.id.tv_shou_kuan_zhang_hao);
        this.withdrawPwdText.setOnClickListener(this.clickListener);
        this.incomeAccountText.setOnClickListener(this.clickListener);
        this.setContentView(this.contentView);
        this.setWidth(-2);
        this.setHeight(-2);
        // Focusable so that the popup takes key input such as back while it is open.
        this.setFocusable(true);
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(background);
    }
}
