/*
 * Runnable that times a voice recording on its own thread. It resets recordDuration, then every
 * 200 ms adds 0.2, samples the recorder's elapsed seconds and posts code 1. It posts code 0 once
 * maxRecordSeconds is reached, and it loops until recordState leaves RECORDING.
 */
package com.alnotec.view.chat;

import android.os.Handler;

class VoiceTimerTask implements Runnable {

	final ChatActivity activity;
	Handler handler;

	VoiceTimerTask(ChatActivity activity) {
		this.activity = activity;
		// VoiceTimerHandler is created on the thread that builds this task, so codes posted from
		// run() are handled on that thread's looper rather than on the timer thread.
		this.handler = new VoiceTimerHandler(this);
	}

	@Override
	public void run() {
		ChatActivity.recordDuration = 0;
		while (ChatActivity.recordState == ChatActivity.STATE_RECORDING) {
			// A maxRecordSeconds of 0 turns the limit off, so only a state change ends the loop.
			if (ChatActivity.recordDuration >= ChatActivity.maxRecordSeconds
					&& ChatActivity.maxRecordSeconds != 0) {
				// 如果录制时间超过最大值
				handler.sendEmptyMessage(0);
			} else {
				try {
					Thread.sleep(200);
					ChatActivity.recordDuration += 0.2;
					if (ChatActivity.recordState == ChatActivity.STATE_RECORDING) {
						ChatActivity.recordElapsed = activity.audioRecorder
								.getElapsedSeconds();
						handler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
