/*
 * Background thread that reads ip, webport and type from the "info.jj" classpath resource and
 * builds the photo upload URL from them. It uploads the file with FileUploader, stores the
 * returned path in activity.imagePath and calls startSubmitHead only when that path is non-null.
 */
package com.alnotec.view.my.function;

import com.alnotec.util.FileUploader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

class HeadUploadThread extends Thread {

	final EditImgHeadActivity activity;
	private final File file;

	HeadUploadThread(EditImgHeadActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void run() {
		Properties prop = new Properties();
		InputStream in = null;
		try {
			in = activity.getClassLoader().getResourceAsStream(
					"info.jj");
			prop.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		String webPort = prop.getProperty("webport");
		String ip = prop.getProperty("ip");
		String appName = prop.getProperty("type");
		String newPath = "http://" + ip + ":" + webPort + appName
				+ "/wsfile/file_uploadRealPhoto.action";
		activity.imagePath = FileUploader.uploadFile(file, newPath);
		if (activity.imagePath != null) {
			activity.startSubmitHead();
		}
	}

}
