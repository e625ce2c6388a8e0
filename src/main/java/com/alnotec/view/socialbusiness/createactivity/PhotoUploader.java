/*
 * Uploads one image file on a background thread and reports the outcome through the activity's
 * sendMessage. The host, port and path prefix are read from a properties resource on the class
 * path and joined with the activity's uploadUrl and the member id. The server's JSON reply is
 * reduced to its photoPath, which is left on the activity.
 */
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

class PhotoUploader extends Thread {
	private final File file;
	final CreateActivityActivity activity;

	PhotoUploader(CreateActivityActivity activity,
			File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void run() {
		Properties properties = new Properties();

		InputStream in = null;
		try {
			in = this.activity.getClassLoader()
					.getResourceAsStream("info.jj");
			// Only IOException is caught here; the finally block closes the stream whenever one
			// was opened.
			properties.load(in);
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
		String port = properties.getProperty("webport");
		String ip = properties.getProperty("ip");

		this.activity.photoPath = FileUploader.uploadFile(this.file,
				"http://" + ip + ":" + port + properties.getProperty("type")
						+ this.activity.uploadUrl + "?memberId="
						+ AppConfig.UserSession.getMemberId());
		Log.i("attachmentId", "attachmentId+" + this.activity.photoPath);

		// Any non-null reply counts as success. If the reply is not valid JSON, photoPath keeps
		// the raw reply text.
		if (this.activity.photoPath != null) {
			try {
				this.activity.photoPath = new JSONObject(
						this.activity.photoPath).getString("photoPath");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.activity.sendMessage(CreateActivityActivity.RETURN_SUCCESS);
			return;
		}
		// A null reply from uploadFile is reported as RETURN_FAILE_NO_PICS.
		this.activity.sendMessage(CreateActivityActivity.RETURN_FAILE_NO_PICS);
	}
}
