/*
 * Records an uploaded avatar file id as the session member's header photo, using request code
 * MEMBER0016. It reports to AvatarUploader: 128 when rspHeader.rspCode is 0000, 129 otherwise.
 */
package com.alnotec.f.sync;

import android.app.Activity;

import org.json.JSONObject;

import com.alnotec.util.AppConfig;

/**
 * 头像附件提交线程
 */
class HeaderPhotoTask extends Thread {
	final AvatarUploader owner;

	private final String attachmentId;

	private final Activity activity;

	private JSONObject response;

	HeaderPhotoTask(AvatarUploader avatarUploader, String name, Activity ac) {
		super();
		this.owner = avatarUploader;
		// The name passed in is the file id returned by AvatarUploadTask's upload, and it is sent
		// as attachmentId.
		this.attachmentId = name;
		this.activity = ac;
	}

	public void run() {
		super.run();
		// 发送请求
		try {
			JSONObject mobileParams = new JSONObject();
			mobileParams.put("attachmentId", attachmentId);
			mobileParams.put("memberId", AppConfig.UserSession.getMemberId());
			JSONObject sysHeader = new JSONObject();
			response = owner.api.postRequest(activity,
					"/inter/member_uploadHeaderPhoto.action",
					AppConfig.serverUrl, mobileParams, sysHeader,
					"MEMBER0016", AppConfig.UserSession.getToken());
			if (response != null) {
				String rspCode = response.getJSONObject("rspHeader")
						.getString("rspCode");
				if (rspCode.equals("0000")) {
					owner.sendResult(128, response);
				} else {
					owner.sendResult(129, response);
				}
			} else {
				// 129 is also the code AvatarUploadTask sends when the file upload itself fails,
				// so the handler sees one failure code for both stages.
				owner.sendResult(129, response);
			}
		} catch (Exception e) {

			e.printStackTrace();
			owner.sendResult(129, response);
		}
	}
}
