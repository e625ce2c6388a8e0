/*
 * Builds a narrow menu popup with distance, time and grade entries. It puts a check mark on the
 * entry matching selectedType and routes all three entries' clicks to the caller's listener.
 * Before inflating, it sets the blur-behind flag on the calling activity's window. This class
 * never clears that flag, so it stays on after the popup is dismissed.
 */
package com.alnotec.widget.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.util.ScreenUtil;

@TargetApi(17)
public class CourseVerifyPopup extends PopupWindow {
    private View contentView;
    private TextView distanceText;
    private TextView gradeText;
    private TextView timeText;

    public CourseVerifyPopup(Activity context, View.OnClickListener menuItemOnClickListener, int selectedType, Bitmap bitmapImg) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.contentView = inflater.inflate(R.layout.popupmenu_course_varify, null);
        this.timeText = (TextView)this.contentView.findViewById(R.id.tv_time);
        this.distanceText = (TextView)this.contentView.findViewById(R.id.tv_distance);
        this.gradeText = (TextView)this.contentView.findViewById(R.id.tv_grade);
        Drawable checkMark;
        // 1 = distance, 2 = time, 3 = grade
        if(selectedType == 1) {
            checkMark = context.getResources().getDrawable(R.drawable.popupmenu_righthook);
            checkMark.setBounds(0, 0, checkMark.getMinimumWidth(), checkMark.getMinimumHeight());
            this.distanceText.setCompoundDrawables((Drawable)null, (Drawable)null, checkMark, (Drawable)null);
        } else if(selectedType == 2) {
            checkMark = context.getResources().getDrawable(R.drawable.popupmenu_righthook);
            checkMark.setBounds(0, 0, checkMark.getMinimumWidth(), checkMark.getMinimumHeight());
            this.timeText.setCompoundDrawables((Drawable)null, (Drawable)null, checkMark, (Drawable)null);
        } else if(selectedType == 3) {
            checkMark = context.getResources().getDrawable(R.drawable.popupmenu_righthook);
            checkMark.setBounds(0, 0, checkMark.getMinimumWidth(), checkMark.getMinimumHeight());
            this.gradeText.setCompoundDrawables((Drawable)null, (Drawable)null, checkMark, (Drawable)null);
        }

        // One listener serves all three entries, so it has to tell them apart by view id.
        this.timeText.setOnClickListener(menuItemOnClickListener);
        this.distanceText.setOnClickListener(menuItemOnClickListener);
        this.gradeText.setOnClickListener(menuItemOnClickListener);
        this.setContentView(this.contentView);
        // This uses the same width rule as AddFriendPopup. For example, a 1440-pixel-wide screen
        // gives 365760 / 1080 = 338 after integer division.
        int width = ScreenUtil.getDisplayMetrics(context).widthPixels * 254 / 1080;
        this.setWidth(width);
        this.setHeight(-2);
        // Being focusable lets the popup take key events such as back while it is open.
        this.setFocusable(true);
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(background);
    }
}
