/*
 * Drives an avatar change. handleCropResult takes the cropped Bitmap from the crop Intent's "data"
 * extra, and saveAndUpload writes it as a JPEG under AppConfig.imageDir and starts
 * AvatarUploadTask. That task calls submitAttachment, which starts HeaderPhotoTask.
 * HeaderPhotoTask reports through sendResult to the handler stored by submitAttachment, so the
 * caller's handler receives 128 or 129.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ServerRequester;

public class AvatarUploader {

	// 头像上传的handler
	private Handler handler = new Handler();

	ServerRequester api;

	public AvatarUploader() {
		super();
		api = new ServerRequester();
	}

	protected void sendResult(int id, JSONObject result) {
		Message msg = new Message();
		msg.what = id;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public void submitAttachment(Activity ac, Handler mhandler, String name) {

		handler = mhandler;
		HeaderPhotoTask task = new HeaderPhotoTask(this, name, ac);
		task.start();
	}

	public void handleCropResult(Intent picdata, Activity ac, Handler mHandler) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				saveAndUpload(photo, ac, mHandler);
			}
		}

	}

	public void saveAndUpload(Bitmap bitmap, Activity ac, Handler mhandler) {
		// 保存到图片文件
		File tempFile = new File(AppConfig.imageDir + "/"
				+ MediaUtils.createHeadImageName());
		// Creates AppConfig.imageDir if it is missing, so the FileOutputStream below can open the
		// file.
		tempFile.getParentFile().mkdirs();
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(tempFile));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			// 进入上传流程
			AvatarUploadTask uploadThread = new AvatarUploadTask(this, ac,
					tempFile, mhandler);
			uploadThread.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
