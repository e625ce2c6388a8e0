/*
 * Saves the bitmap to a JPEG file, uploads it, then publishes a post that references the uploaded
 * photo, all on a background thread. Server address parts come from the bundled properties
 * resource "info.jj". The upload reply is kept in the activity's responseJson and the save reply
 * in its errorJson, so the activity and this thread share those fields. The outcome goes back
 * through activity.sendResult: 17 when the save reply's rspCode is "0000", and 18 for a failed
 * save or any exception.
 */
package com.alnotec.view.socialbusiness;

import android.graphics.Bitmap;

import com.alnotec.util.AppConfig;
import com.alnotec.util.FileUploader;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ValidateUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 上传图片线程
 *
 */
class PhotoUploadThread extends Thread {
    /**
     * Bitmap to be written to disk and uploaded; it is set once in the constructor.
     */
    private final Bitmap bitmap;
    final SendDynamicActivity activity;

    PhotoUploadThread(SendDynamicActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The file name comes from MediaUtils and the file is placed in the shared image
            // directory.
            File imageFile = new File(AppConfig.imageDir + "/" + MediaUtils.createDtImageName());
            try (BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(imageFile))) {
                // Quality 100 gives the highest JPEG quality, and flushing before the stream
                // closes makes the whole file land on disk before the upload reads it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            Properties prop = new Properties();
            try (InputStream in = activity.getClassLoader().getResourceAsStream("info.jj")) {
                prop.load(in);
            }
            String port = prop.getProperty("webport");
            String ip = prop.getProperty("ip");
            String type = prop.getProperty("type");
            String memberId = AppConfig.UserSession.getMemberId();
            // The upload is attempted only when a member is logged in.
            if (memberId != null) {
                String queryUrl = "http://" + ip + ":" + port + type
                        + "/wsfile/file_uploadTwitterPhoto.action?"
                        + "memberId=" + memberId;
                activity.responseJson = FileUploader.uploadFile(imageFile,
                        queryUrl);
            }
            if (activity.responseJson != null) {
                // The upload reply must contain shortPhotoPath and photoPath; if either is
                // missing, getString throws and the catch reports 18.
                JSONObject json = new JSONObject(activity.responseJson);
                JSONObject params = new JSONObject();
                params.put("shortPhotoPath",
                        json.getString("shortPhotoPath"));
                params.put("photoPath", json.getString("photoPath"));
                params.put("memberId", AppConfig.UserSession.getMemberId());
                String cityCode = AppConfig.cityCode;
                // An empty or missing city code falls back to "0001".
                if (!ValidateUtils.areAllNotEmpty(new String[]{cityCode})) {
                    cityCode = "0001";
                }
                params.put("cityCode", cityCode);
                String inputText = activity.textInput.getText().toString();
                if (inputText != null) {
                    params.put("content", inputText);
                } else {
                    params.put("content", "");
                }
                JSONObject rspJson = new JSONObject();
                // postRequest's return value is read as the reply, and its rspHeader.rspCode
                // decides success.
                activity.errorJson = activity.apiClient.postRequest(
                        activity,
                        "/inter/twitter/twitter_saveTwitter.action",
                        AppConfig.serverUrl, params, rspJson,
                        "TWITTER0001",
                        AppConfig.UserSession.getToken());
                if (activity.errorJson != null) {
                    JSONObject objError = activity.errorJson.getJSONObject("rspHeader");
                    String reply = objError.getString("rspCode");
                    if (reply.equals("0000")) {
                        activity.sendResult(17);
                    } else {
                        activity.sendResult(18);
                    }
                } else {
                    activity.sendResult(18);
                }
            }
        } catch (Exception e) {
            // Any failure, whether I/O, network or JSON parsing, reports result 18.
            activity.sendResult(18);
            e.printStackTrace();
        }
    }
}
