/*
 * Wraps one MediaRecorder that records microphone audio as AMR narrowband to a fixed path. start
 * creates a fresh recorder and stop ends and releases it; the level reading works only between the
 * two calls.
 */
package com.alnotec.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录制聊天语音（AMR 格式）到指定文件
 */
public class AudioRecorder {
	private final String path;
	private MediaRecorder recorder;

	public AudioRecorder(String path) {
		this.path = path;
	}

	public void start() throws IOException {
		File directory = new File(path).getParentFile();
		if (directory != null && !directory.exists() && !directory.mkdirs()) {
			throw new IOException("无法创建录音目录 " + directory);
		}
		// Releases a recorder left from an earlier start, so calling start twice does not hold on
		// to the first one.
		if (recorder != null) {
			recorder.release();
		}
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			recorder.release();
			recorder = null;
			throw e;
		}
	}

	public void stop() throws IOException {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 录音时间太短时 stop 会失败，文件无效
			throw new IOException(e);
		} finally {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 当前音量：上次调用以来的最大振幅（0 到 32767），录音界面按它显示音量等级
	 */
	public double getElapsedSeconds() {
		// Returns 0 when no recording is active.
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}
}
