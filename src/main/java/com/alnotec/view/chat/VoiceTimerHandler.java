/*
 * Main-thread side of the recording timer: code 0 ends a recording and code 1 refreshes the volume
 * image. It shares static state with ChatActivity. recordState moves from RECORDING to SENDING on
 * stop, and back to IDLE after a failed stop or a too-short clip. Stopping closes the voice dialog
 * and stops audioRecorder. For clips of at least one second it measures the file with a temporary
 * MediaPlayer and sends it as a VoiceMessage.
 */
package com.alnotec.view.chat;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnotec.chat.MessageSender;

import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.IOException;

class VoiceTimerHandler extends Handler {

	final VoiceTimerTask timer;

	VoiceTimerHandler(VoiceTimerTask timer) {
		this.timer = timer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Only the first code 0 while recording acts, because it switches the state to
			// SENDING; repeated codes then fall through.
			if (ChatActivity.recordState == ChatActivity.STATE_RECORDING) {
				ChatActivity.recordState = ChatActivity.STATE_SENDING;
				if (timer.activity.voiceDialog.isShowing()) {
					timer.activity.voiceDialog.dismiss();
				}
				try {
					timer.activity.audioRecorder.stop();
					ChatActivity.recordElapsed = 0.0;
				} catch (IOException e) {
					e.printStackTrace();
					ChatActivity.recordState = ChatActivity.STATE_IDLE;
					return;
				}
				// Clips under one second by recordDuration show a toast and return to IDLE without
				// sending anything.
				if (ChatActivity.recordDuration < 1) { // 录制时间小于1秒时，要求录制的语音文件无效
					Toast.makeText(timer.activity.context, "时间太短啦！",
							Toast.LENGTH_SHORT).show();
					ChatActivity.recordState = ChatActivity.STATE_IDLE;
				} else {
					// 发送录好的音频文件
					File outputFile = new File(timer.activity.voicePath);
					MediaPlayer mediaPlayer = new MediaPlayer();
					try {
						mediaPlayer.setDataSource(timer.activity.voicePath);
						// prepare() runs synchronously, so getDuration is valid right after it;
						// the finally block releases the player whether sending worked or not.
						mediaPlayer.prepare();
						int mediaLength = mediaPlayer.getDuration();

						MessageSender.sendMessage2(
								VoiceMessage.obtain(Uri.fromFile(outputFile),
										mediaLength / 1000),
								timer.activity.userId,
								timer.activity.messages,
								timer.activity.context, timer.activity,
								Boolean.valueOf(true), 0, null);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						mediaPlayer.release();
					}
				}
			}
			break;
		case 1:
			// Passes the elapsed value that the timer thread sampled from the recorder to
			// showVoiceLevel for dialogImage.
			timer.activity.messageHelper.showVoiceLevel(ChatActivity.recordElapsed,
					timer.activity.dialogImage);
			break;
		default:
			break;
		}
	}

}
