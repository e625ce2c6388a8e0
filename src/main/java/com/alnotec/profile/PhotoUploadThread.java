/*
 * Uploads a saved profile JPEG to the file server and passes the returned attachment ID to
 * ProfilePhotoUploader, which starts the save thread for that kind of photo. The host, port and
 * path prefix come from the info.jj classpath resource. photoType chooses both the upload path and
 * the follow-up call; any other value does nothing.
 */
package com.alnotec.profile;

import android.app.Activity;
import android.util.Log;

import com.alnotec.util.FileUploader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

class PhotoUploadThread extends Thread {
    private final Activity activity;
    private final int photoType;
    private final File photoFile;
    final ProfilePhotoUploader owner;

    PhotoUploadThread(ProfilePhotoUploader owner, Activity activity, int photoType, File photoFile) {
        this.owner = owner;
        this.activity = activity;
        this.photoType = photoType;
        this.photoFile = photoFile;
    }

    public void run() {

        Properties properties = new Properties();
        try (InputStream in = activity.getClassLoader().
                    getResourceAsStream("info.jj")) {
            // A read error is only printed; the missing keys then give null from getProperty, and
            // concatenation writes the text null into the URL.
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String webPort = properties.getProperty("webport");
        String ip = properties.getProperty("ip");
        String type = properties.getProperty("type");
        // 0 为背景图, 1 为头像
        if (photoType == 0) {
            String attachmentId = FileUploader.uploadFile(photoFile,
                    "http://" + ip + ":" + webPort + type + "/wsfile/file_uploadBackGroundPhoto.action");
            // A null ID stops the flow here, so a failed file upload posts no message to the
            // handler.
            if (attachmentId != null) {
                Log.i("bg", attachmentId);
                owner.uploadBackground(activity, attachmentId);
            }
        } else if (photoType == 1) {
            String attachmentId = FileUploader.uploadFile(photoFile,
                    "http://" + ip + ":" + webPort + type + "/wsfile/file_uploadHeaderPhoto.action");
            // For a head photo, the ID goes to uploadHeader; for a background, it goes to
            // uploadBackground.
            if (attachmentId != null) {
                Log.i("hd", attachmentId);
                owner.uploadHeader(activity, attachmentId);
            }
        }
    }
}
