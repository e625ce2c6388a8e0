/*
 * Works like the left-side listener but for the right-side icon: a tap toggles playback, and the
 * right speaker icon animates when togglePlayback returns true.
 */
package com.alnotec.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alnotec.R;
import com.alnotec.model.ChatMessage;

/**
 * 语音条目右边点击监听器
 */
class VoiceRightClickListener implements View.OnClickListener {

    final ChatAdapter adapter;

    private final ChatMessage message;

    VoiceRightClickListener(ChatAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        //发送者播放自己的发送语音
        ImageView voiceView = (ImageView) v
                .findViewById(R.id.iv_item_chat_voice_right_audio);
        // The animation is set as the background on every click, and the cast below needs that
        // resource to be an animation-list.
        voiceView.setBackgroundResource(R.anim.voice_box_right);
        AnimationDrawable animation = (AnimationDrawable) voiceView
                .getBackground();
        boolean flag = adapter.helper.togglePlayback(message.getVoiceUrl(),
                animation, voiceView, R.drawable.voice_right_box3);
        // A false result leaves the animation as it was set up above, without starting it; a true
        // result stops it first so it restarts from frame 0.
        if (flag) {
            animation.stop();
            animation.start();
        }
    }

}
