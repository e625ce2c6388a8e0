/*
 * Builds a narrow menu popup with distance and time entries and puts a check mark on the one
 * matching selectedType. Clicks on both entries go to the caller's listener. The contentView field
 * is package-visible so that AddFriendTouchListener can find pop_layout in it and dismiss the
 * popup when a touch is released above that block.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.util.ScreenUtil;

public class AddFriendPopup extends PopupWindow {
    View contentView;
    private TextView distanceText;
    private TextView timeText;

    public AddFriendPopup(Activity context, View.OnClickListener menuItemOnClickListener, String selectedType) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.contentView = inflater.inflate(R.layout.popupmenu_add_friend, null);
        this.distanceText = (TextView)this.contentView.findViewById(R.id.tv_add_Friend_distance);
        this.timeText = (TextView)this.contentView.findViewById(R.id.tv_add_Friend_time);
        Drawable checkMark = context.getResources().getDrawable(R.drawable.popupmenu_righthook);
        // setCompoundDrawables draws a drawable within its current bounds, so the bounds are first
        // set to the drawable's minimum size; otherwise the mark would have empty bounds.
        checkMark.setBounds(0, 0, checkMark.getMinimumWidth(), checkMark.getMinimumHeight());
        // Any other selectedType, including null, leaves both entries unmarked, because equals is
        // called on the constant.
        if("01".equals(selectedType)) {
            this.distanceText.setCompoundDrawables((Drawable)null, (Drawable)null, checkMark, (Drawable)null);
        } else if("02".equals(selectedType)) {
            this.timeText.setCompoundDrawables((Drawable)null, (Drawable)null, checkMark, (Drawable)null);
        }

        this.distanceText.setOnClickListener(menuItemOnClickListener);
        this.timeText.setOnClickListener(menuItemOnClickListener);
        this.setContentView(this.contentView);
        // Width scales with the screen at 254 of every 1080 pixels. A 1080-pixel-wide screen gives
        // 254, and a 720-pixel one gives 182880 / 1080 = 169 after integer division.
        int width = ScreenUtil.getDisplayMetrics(context).widthPixels * 254 / 1080;
        this.setWidth(width);
        this.setHeight(-2);
        this.setFocusable(true);
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(background);
        this.contentView.setOnTouchListener(new AddFriendTouchListener(this));
    }
}
