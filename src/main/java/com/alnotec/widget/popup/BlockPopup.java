/*
 * Builds a confirm/cancel popup over the current activity. It inflates the block layout and sends
 * taps on both buttons to the one listener the caller passes, so the caller tells the buttons
 * apart by the clicked view. The window spans the full screen width and a fixed share of the
 * screen height.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.util.ScreenUtil;

public class BlockPopup extends PopupWindow {

    private View popView;
    private TextView confirmView;
    private TextView cancelView;

    public BlockPopup(Activity context, View.OnClickListener onClickListener) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        context.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        popView = layoutInflater.inflate(R.layout.popwindow_block, null);

        confirmView = (TextView) popView.findViewById(R.id.tv_block_confirm);
        cancelView = (TextView) popView.findViewById(R.id.tv_block_cancel);
        confirmView.setOnClickListener(onClickListener);
        cancelView.setOnClickListener(onClickListener);

        this.setContentView(popView);
        this.setWidth(ScreenUtil.getDisplayMetrics(context).widthPixels);
        // Height scales with the screen at 487 of every 1920 pixels. Multiplying first keeps
        // integer division from losing most of the value: a 1920-pixel-tall screen gives 487, and
        // a 2560-pixel one gives 649.
        this.setHeight(ScreenUtil.getDisplayMetrics(context).heightPixels * 487 / 1920);
        this.setFocusable(true);
        // Alpha 0xb0 (176 of 255) gives a mostly opaque black backdrop.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

    }

}
