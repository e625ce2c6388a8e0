/*
 * Uploads a saved avatar image file to the file server, then hands the returned file id to
 * AvatarUploader.submitAttachment so the id is recorded against the member. The upload URL is
 * built at run time from the info.jj properties resource, loaded through the activity's class
 * loader.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.alnotec.util.FileUploader;

class AvatarUploadTask extends Thread {
	final AvatarUploader owner;

	private final Activity activity;

	private final File file;

	private final Handler handler;

	AvatarUploadTask(AvatarUploader avatarUploader, Activity ac, File tempFile,
			Handler mhandler) {
		super();
		this.owner = avatarUploader;
		this.activity = ac;
		this.file = tempFile;
		this.handler = mhandler;
	}

	public void run() {
		Properties props = new Properties();
		String path = "info.jj";
		// 获得配置文件的输入流
		InputStream in = activity.getClassLoader().getResourceAsStream(path);
		try {
			props.load(in);
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String port = props.getProperty("webport");
		String server = props.getProperty("ip");
		String type = props.getProperty("type");
		// The only separator added is the colon after ip, so type must begin with its own slash to
		// form a path in front of /wsfile.
		String url = "http://" + server + ":" + port + type
				+ "/wsfile/file_uploadHeaderPhoto.action";
		String fileId = FileUploader.uploadFile(file, url);
		// A null file id (the upload failed) is reported to the handler as 129.
		if (fileId != null) {
			owner.submitAttachment(activity, handler, fileId);
		} else {
			handler.sendEmptyMessage(129);
		}
	}
}
