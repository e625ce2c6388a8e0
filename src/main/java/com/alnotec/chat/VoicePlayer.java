/*
 * Plays one voice file at a time and shows a recording volume level. togglePlayback starts a file
 * when nothing plays, or stops the current one and starts a different path at once, remembering
 * the animation, view and path for the next call. The static isPlaying flag is shared with
 * CompletionListener, which clears it when playback ends.
 */
package com.alnotec.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.alnotec.R;

import java.io.FileInputStream;
import java.io.IOException;

public class VoicePlayer {

    private MediaPlayer mediaPlayer;//播放器
    /**
     * Static, so shared by every VoicePlayer instance, not tied to this player's mediaPlayer.
     */
    static boolean isPlaying = false;
    private AnimationDrawable animation;
    private ImageView imageView;
    private String playingPath;
    /**
     * 播放或暂停音频
     */
    public Boolean togglePlayback(String filePath, AnimationDrawable animationDrawable,ImageView iv,int resid) {
        if (!isPlaying) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            FileInputStream fis = null;
            try {

                //打开音频文件
                fis =new FileInputStream(filePath);
                //设置数据源
                mediaPlayer.setDataSource(fis.getFD());
                //准备
                mediaPlayer.prepare();
                //播放
                mediaPlayer.start();
                isPlaying = true;
                mediaPlayer.setOnCompletionListener(new CompletionListener(this, animationDrawable, iv, resid));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The player no longer needs the caller's descriptor once setDataSource returns;
                // on any failure isPlaying stays false and no listener is set.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if(animation!=null) {
                    animation.stop();
                    if(imageView!=null){
                        // Restores the view stored by the previous call, using this call's resid.
                        imageView.setBackgroundResource(resid);
                    }

                }
                isPlaying = false;
            } else {
                isPlaying = false;
            }
            //如果之前就已经停止了 而且 此次点击的是一个新的地址
            if(!isPlaying&&!this.playingPath.equals(filePath)){
                // Example: tap A plays; tap A again stops and returns false; tap B while A plays
                // stops A and this call starts B, returning true.
                togglePlayback(filePath,animationDrawable,iv,resid);
            }

        }
        this.animation=animationDrawable;
        this.imageView=iv;
        this.playingPath=filePath;
        return isPlaying;
    }


    /**
     * 显示当前音量
     */
    public void showVoiceLevel(double voiceValue, ImageView iv) {
        // 音量分级

        if (voiceValue < 200.0) {
            // Example: a value of 1000 lies between 800 and 1600 and shows record_animate_04.
            iv.setImageResource(R.drawable.record_animate_01);
        } else if (voiceValue > 200.0 && voiceValue < 400) {
            iv.setImageResource(R.drawable.record_animate_02);
        } else if (voiceValue > 400.0 && voiceValue < 800) {
            iv.setImageResource(R.drawable.record_animate_03);
        } else if (voiceValue > 800.0 && voiceValue < 1600) {
            iv.setImageResource(R.drawable.record_animate_04);
        } else if (voiceValue > 1600.0 && voiceValue < 3200) {
            iv.setImageResource(R.drawable.record_animate_05);
        } else if (voiceValue > 3200.0 && voiceValue < 5000) {
            iv.setImageResource(R.drawable.record_animate_06);
        } else if (voiceValue > 5000.0 && voiceValue < 28000) {
            iv.setImageResource(R.drawable.record_animate_07);
        }
    }

}
