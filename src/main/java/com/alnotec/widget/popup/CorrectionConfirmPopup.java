/*
 * Asks the user to confirm one kind of correction report, chosen by an item code from "01" to
 * "04", and for some codes collects corrected text. There are two constructors, one for a course
 * screen and one for a venue screen. Both build the same layout, hand its EditText to the activity
 * through the commentInput field, and send confirm and cancel taps to the caller's listener. A
 * release above pop_layout closes the popup through the touch listener that matches the screen.
 */
package com.alnotec.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.view.fitnessbusiness.CourseInfoActivity;
import com.alnotec.view.fitnessbusiness.VenueInfoActivity;

public class CorrectionConfirmPopup extends PopupWindow {

    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;
    private TextView cancelView;
    /**
     * Package-private so that both confirm touch listeners can look up pop_layout inside it.
     */
    View popView;

    /**
     * The correctionEditText argument is replaced by the layout's own field, so the caller reaches
     * that field only through commentInput.
     */
    public CorrectionConfirmPopup(CourseInfoActivity context, View.OnClickListener onClickListener, String item,EditText correctionEditText) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popView = layoutInflater.inflate(R.layout.popwindow_correction_confirm, null);

        titleView = (TextView) popView.findViewById(R.id.tv_dialog_title);
        messageView = (TextView) popView.findViewById(R.id.tv_message);
        correctionEditText = (EditText) popView.findViewById(R.id.et_correction);
        // This is set before the code branches, so the activity holds the field even when it ends
        // up hidden.
        context.commentInput = correctionEditText;
        confirmView = (TextView) popView.findViewById(R.id.tv_confirm);
        cancelView = (TextView) popView.findViewById(R.id.tv_cancel);

        // Codes 01, 02 and 04 hide both the message and the input. Code 03 keeps the input and
        // gives it a phone-number hint. Any other code, or null, leaves the layout's default texts
        // and visibility.
        if ("01".equals(item)){
            correctionEditText.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            titleView.setText("确定地理位有误？");
        }else if("02".equals(item)){
            titleView.setText("确定该场地已关？");
            correctionEditText.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        }else if("03".equals(item)){
            titleView.setText("确定电话号码有误？");
            messageView.setVisibility(View.GONE);
            correctionEditText.setHint("请输入正确的电话号码");
        }else if("04".equals(item)){
            correctionEditText.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            titleView.setText("确定场地重复？");
        }

        confirmView.setOnClickListener(onClickListener);
        cancelView.setOnClickListener(onClickListener);

        this.setContentView(popView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Course screens use CourseConfirmTouchListener.
        this.popView.setOnTouchListener(new CourseConfirmTouchListener(this));
    }
    /**
     * Works like the course constructor, except that code 01 shows the input with an address hint
     * instead of hiding it, and a different touch listener is attached.
     */
    public CorrectionConfirmPopup(VenueInfoActivity context, View.OnClickListener onClickListener, String item,EditText correctionEditText) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popView = layoutInflater.inflate(R.layout.popwindow_correction_confirm, null);

        titleView = (TextView) popView.findViewById(R.id.tv_dialog_title);
        messageView = (TextView) popView.findViewById(R.id.tv_message);
        correctionEditText = (EditText) popView.findViewById(R.id.et_correction);
        context.commentInput = correctionEditText;
        confirmView = (TextView) popView.findViewById(R.id.tv_confirm);
        cancelView = (TextView) popView.findViewById(R.id.tv_cancel);

        if ("01".equals(item)){
            // The input is set visible explicitly, because for code 01 this screen collects the
            // corrected address.
            correctionEditText.setVisibility(View.VISIBLE);
            correctionEditText.setHint("请输入正确的地址");
            messageView.setVisibility(View.GONE);
            titleView.setText("确定地理位有误？");
        }else if("02".equals(item)){
            titleView.setText("确定该场地已关？");
            correctionEditText.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        }else if("03".equals(item)){
            titleView.setText("确定电话号码有误？");
            messageView.setVisibility(View.GONE);
            correctionEditText.setHint("请输入正确的电话号码");
        }else if("04".equals(item)){
            correctionEditText.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            titleView.setText("确定场地重复？");
        }

        confirmView.setOnClickListener(onClickListener);
        cancelView.setOnClickListener(onClickListener);

        this.setContentView(popView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Attaches the venue version of the dismiss-on-release-above-content handling.
        this.popView.setOnTouchListener(new VenueConfirmTouchListener(this));

    }

}
