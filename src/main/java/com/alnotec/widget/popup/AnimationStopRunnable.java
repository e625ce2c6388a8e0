/*
 * AttentionUserPopup posts this to end its animation: run stops the AnimationDrawable first and
 * then dismisses the popup.
 */
package com.alnotec.widget.popup;

import android.graphics.drawable.AnimationDrawable;

class AnimationStopRunnable implements Runnable {
    final AttentionUserPopup popup;
    private final AnimationDrawable animation;

    AnimationStopRunnable(AttentionUserPopup popup, AnimationDrawable animation) {
        this.popup = popup;
        this.animation = animation;
    }

    public void run() {
        this.animation.stop();
        this.popup.dismiss();
    }
}
