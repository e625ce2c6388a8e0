/*
 * Shows a wrap-content popup that plays a frame animation once and then closes itself. The
 * constructor sums the frame durations and posts an AnimationStopRunnable with that delay through
 * a Handler bound to the current thread's Looper. The countdown starts at construction, not when
 * the popup is shown, so callers should show it right away.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alnotec.R;

public class AttentionUserPopup extends PopupWindow {
    View contentView;

    public AttentionUserPopup(Activity context, ImageButton anchorButton, int x, int y) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.contentView = inflater.inflate(R.layout.popwindow_attention_user, null);
        ImageView attentionImage = (ImageView)this.contentView.findViewById(R.id.iv_special_attention);
        attentionImage.setBackgroundResource(R.anim.point_like_animation);
        AnimationDrawable animation = (AnimationDrawable)attentionImage.getBackground();
        // Stopping before starting makes the animation play again from its first frame.
        animation.stop();
        animation.start();
        int totalDuration = 0;

        // For example, four frames of 100 ms each give a delay of 400 ms.
        for(int frame = 0; frame < animation.getNumberOfFrames(); ++frame) {
            totalDuration += animation.getDuration(frame);
        }

        // dismiss once the animation has played through
        (new Handler()).postDelayed(new AnimationStopRunnable(this, animation), (long)totalDuration);
        this.setContentView(this.contentView);
        this.setWidth(-2);
        this.setHeight(-2);
        this.setFocusable(true);
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(background);
    }
}
