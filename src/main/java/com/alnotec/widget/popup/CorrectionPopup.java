/*
 * Offers venue correction choices (address, closed, phone, duplicate) plus cancel. Every button,
 * cancel included, goes to the caller's one listener, so closing the popup on cancel is left to
 * that listener. Only a release above pop_layout is handled here, by CorrectionTouchListener.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;

public class CorrectionPopup extends PopupWindow {

    private Button cancelButton;
    private TextView addressView;
    private TextView closedView;
    private TextView phoneView;
    private TextView repetitionView;
    /**
     * Package-private so that CorrectionTouchListener can look up pop_layout inside it.
     */
    View popView;

    public CorrectionPopup(Activity context, View.OnClickListener onClickListener) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popView = layoutInflater.inflate(R.layout.popupwindow_correction, null);

        cancelButton = (Button) popView.findViewById(R.id.btn_correction_cancel);
        addressView = (TextView) popView.findViewById(R.id.tv_correction_adress);
        closedView = (TextView) popView.findViewById(R.id.tv_correction_closed);
        phoneView = (TextView) popView.findViewById(R.id.tv_correction_phone);
        repetitionView = (TextView) popView.findViewById(R.id.tv_venue_repitation);

        cancelButton.setOnClickListener(onClickListener);
        addressView.setOnClickListener(onClickListener);
        closedView.setOnClickListener(onClickListener);
        phoneView.setOnClickListener(onClickListener);
        repetitionView.setOnClickListener(onClickListener);

        this.setContentView(popView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Alpha 0xc0 (192 of 255) dims the screen a little more than the 0xb0 used by the
        // complaint and share popups.
        this.setBackgroundDrawable(new ColorDrawable(0xc0000000));
        this.popView.setOnTouchListener(new CorrectionTouchListener(this));
    }

}
