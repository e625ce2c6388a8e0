/*
 * Restores a voice message's idle look when playback ends: VoicePlayer attaches one per playback,
 * and on completion it clears VoicePlayer's static playing flag, stops the animation and puts back
 * the given background resource.
 */
package com.alnotec.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer owner;
    private final AnimationDrawable animation;
    private final ImageView imageView;
    private final int resId;

    CompletionListener(VoicePlayer voiceplayer, AnimationDrawable animationdrawable, ImageView imageview, int finalResId) {
        owner = voiceplayer;
        animation = animationdrawable;
        imageView = imageview;
        resId = finalResId;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完成之后，重新设置为播放前的样式（那个图片）

        if (VoicePlayer.isPlaying) {
            // Clearing the shared flag here lets the next togglePlayback call take its
            // start-a-new-player branch.
            VoicePlayer.isPlaying = false;
            animation.stop();
            //把资源文件绑定到ImageView
            imageView.setBackgroundResource(resId);
        }

    }
}
