/*
 * This is the first step of ImageUploader's background-photo flow. It reads the server host
 * settings from the info.jj classpath resource and uploads the saved JPEG. It then passes the
 * returned attachment ID, with the caller's Handler, to ImageUploader.submitBackground.
 */
package com.alnotec.profile;

import android.app.Activity;
import android.os.Handler;

import com.alnotec.util.FileUploader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

class BackgroundUploadThread extends Thread {
    final ImageUploader owner;
    private final Activity activity;
    private final File photoFile;
    private final Handler handler;

    BackgroundUploadThread(ImageUploader owner, Activity activity, File photoFile, Handler handler) {

        this.owner = owner;
        this.activity = activity;
        this.photoFile = photoFile;
        this.handler = handler;
    }

    public void run() {

        Properties properties = new Properties();
        try (InputStream in = activity.getClassLoader().
                getResourceAsStream("info.jj")) {
            // An IOException here is only printed; the missing keys then make getProperty return
            // null.
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String webPort = properties.getProperty("webport");
        String ip = properties.getProperty("ip");
        String type = properties.getProperty("type");

        String uploadedAttachmentId = FileUploader.uploadFile(photoFile,
                "http://" + ip + ":" + webPort + type + "/wsfile/file_uploadBackGroundPhoto.action");
        // A null ID ends the flow here, and no message reaches the handler.
        if (uploadedAttachmentId != null) {
            owner.submitBackground(uploadedAttachmentId, activity, handler);
        }
    }
}
