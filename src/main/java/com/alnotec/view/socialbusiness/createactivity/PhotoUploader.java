package com.alnotec.view.socialbusiness.createactivity;

import android.util.Log;

import com.alnotec.util.AppConfig;
import com.alnotec.util.FileUploader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one file off the main thread and reports the outcome through sendMessage: 100 when the
 * upload returns a body, 101 when it returns null.
 */
class PhotoUploader extends Thread {
	private final File file;
	final CreateActivityActivity activity;

	PhotoUploader(CreateActivityActivity paramCreateActivityActivity,
			File paramFile) {
		this.activity = paramCreateActivityActivity;
		this.file = paramFile;
	}

	@Override
	public void run() {
		Properties localProperties = new Properties();

		InputStream localInputStream = null;
		try {
			localInputStream = this.activity.getClassLoader()
					.getResourceAsStream("info.jj");
			localProperties.load(localInputStream);
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} finally {
			if (localInputStream != null) {
				try {
					localInputStream.close();
				} catch (IOException localCloseException) {
					localCloseException.printStackTrace();
				}
			}
		}
		String port = localProperties.getProperty("webport");
		String ip = localProperties.getProperty("ip");
		String localStringPath = localProperties.getProperty("type");
		String localUrlString = "http://" + ip + ":" + port + localStringPath
				+ this.activity.uploadUrl + "?memberId="
				+ AppConfig.UserSession.getMemberId();

		this.activity.photoPath = FileUploader.uploadFile(this.file,
				localUrlString);
		Log.i("attachmentId", "attachmentId+" + this.activity.photoPath);

		if (this.activity.photoPath != null) {
			// photoPath first holds the raw body; on a parse error it keeps that body and 100 is
			// still sent.
			try {
				this.activity.photoPath = new JSONObject(
						this.activity.photoPath).getString("photoPath");
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
			this.activity.sendMessage(CreateActivityActivity.RETURN_SUCCESS);
			return;
		}
		this.activity.sendMessage(CreateActivityActivity.RETURN_FAILE_NO_PICS);
	}
}
