/*
 * Uploads the stored crash log and records in UserPrefs whether it still needs sending. run reads
 * log.txt from AppConfig.crashLogDirPath and posts its text with appType 1 under request code
 * APP0001. When rspCode is 0000 it calls saveException with "0" and deletes the file; any other
 * outcome saves "1". No handler is involved, so the saved flag is the only result.
 */
package com.alnotec.f.sync;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;

class ExceptionLogUploadTask extends Thread {
	final ExceptionLogUploader owner;

	private final Activity activity;

	private JSONObject response;

	private File logFile;

	ExceptionLogUploadTask(ExceptionLogUploader exceptionLogUploader,
			Activity ac) {
		super();
		this.owner = exceptionLogUploader;
		this.activity = ac;
	}

	public void run() {
		super.run();
		// 发送请求
		try {
			JSONObject mobileParams = new JSONObject();
			mobileParams.put("appType", "1");
			// 读取异常
			logFile = new File(AppConfig.crashLogDirPath + "/log.txt");
			// Stays empty when no log file exists, so the request is still sent with an empty
			// exceptionContent.
			String value = "";
			if (logFile.exists()) {
				// 取回文件中记录
				InputStreamReader isr;
				isr = new InputStreamReader(new FileInputStream(logFile),
						"UTF-8");
				BufferedReader br = new BufferedReader(isr);
				String mimeTypeLine = null;
				while ((mimeTypeLine = br.readLine()) != null) {
					// readLine strips line terminators, so the lines are sent joined with no
					// separator between them.
					value += mimeTypeLine;
				}
				isr.close();
			}
			mobileParams.put("exceptionContent", value);
			JSONObject sysHeader = new JSONObject();
			response = owner.api.postRequest(activity,
					"/inter/sysType_saveTermExceptionMsg.action",
					AppConfig.serverUrl, mobileParams, sysHeader,
					"APP0001", AppConfig.UserSession.getToken());
			JSONObject header = response.getJSONObject("rspHeader");
			if (header == null) {
				owner.settings.saveException((Context) activity, "1");
			} else {
				String onCode = header.getString("rspCode");
				if (onCode.equals("0000")) {
					owner.settings.saveException((Context) activity, "0");
					// 删除文件
					if (logFile.exists()) {
						logFile.delete();
					}
				} else {
					owner.settings.saveException((Context) activity, "1");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.settings.saveException((Context) activity, "1");
		}
	}
}
