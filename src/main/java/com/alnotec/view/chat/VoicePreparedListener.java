/*
 * Once a MediaPlayer has prepared a recorded voice file, sends it as a Rong VoiceMessage to the
 * current chat partner, with the duration taken from the player in whole seconds. The chat state
 * comes from the owning ChatActivity.VoiceTouchListener.
 */
package com.alnotec.view.chat;

import android.media.MediaPlayer;
import android.net.Uri;

import com.alnotec.chat.MessageSender;

import io.rong.message.VoiceMessage;

import java.io.File;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {

    final ChatActivity.VoiceTouchListener owner;
    private final MediaPlayer player;
    private final File file;

    VoicePreparedListener(ChatActivity.VoiceTouchListener owner, MediaPlayer player,
            File file) {
        this.owner = owner;
        this.player = player;
        this.file = file;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int mediaLength = player.getDuration();
        // getDuration is in milliseconds and the division truncates, e.g. 2900 ms becomes 2
        // seconds.
        MessageSender.sendMessage2(VoiceMessage
                .obtain(Uri.fromFile(file), mediaLength / 1000),
                owner.chatActivity.userId,
                owner.chatActivity.messages, owner.chatActivity.context,
                owner.chatActivity, Boolean.valueOf(true),
                0, null);
    }

}
