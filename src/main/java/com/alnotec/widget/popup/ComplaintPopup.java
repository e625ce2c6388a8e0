/*
 * Presents five complaint choices and a cancel button in a full-width sheet. The caller's single
 * listener gets all five choice taps and must tell them apart by view. Cancel is handled here by
 * ComplaintCancelListener, and a release above the content is handled by ComplaintTouchListener,
 * which reads popView.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;

public class ComplaintPopup extends PopupWindow {

    private TextView type1View;
    private TextView type2View;
    private TextView type3View;
    private TextView type4View;
    private TextView type5View;
    private Button cancelButton;
    /**
     * Package-private so that ComplaintTouchListener can look up pop_layout inside it.
     */
    View popView;

    public ComplaintPopup(Activity context, View.OnClickListener onClickListener) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        context.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);


        popView = layoutInflater.inflate(R.layout.popwindow_complaint, null);

        type1View = (TextView) popView.findViewById(R.id.tv_complaint_type1);
        type2View = (TextView) popView.findViewById(R.id.tv_complaint_type2);
        type3View = (TextView) popView.findViewById(R.id.tv_complaint_type3);
        type4View = (TextView) popView.findViewById(R.id.tv_complaint_type4);
        type5View = (TextView) popView.findViewById(R.id.tv_complaint_type5);
        cancelButton = (Button) popView.findViewById(R.id.btn_complaint_cancel);

        type1View.setOnClickListener(onClickListener);
        type2View.setOnClickListener(onClickListener);
        type3View.setOnClickListener(onClickListener);
        type4View.setOnClickListener(onClickListener);
        type5View.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(new ComplaintCancelListener(this));

        this.setContentView(popView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Opening and closing use the PopupAnimation style.
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // A touch listener on the root view closes the popup when a touch is released above
        // pop_layout.
        this.popView.setOnTouchListener(new ComplaintTouchListener(this));
    }

}
