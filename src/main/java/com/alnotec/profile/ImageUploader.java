/*
 * Runs the background-photo upload and a twitter page query on worker threads that report back
 * through postResult. saveAndUpload writes the Bitmap as a JPEG. BackgroundUploadThread then
 * uploads it and calls submitBackground, whose thread posts 16 or 28. loadTwitterPage's thread
 * posts 21 or 22.
 */
package com.alnotec.profile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.alnotec.util.AppConfig;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ServerRequester;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ImageUploader {

    ServerRequester requester;
    private Handler handler;

    public ImageUploader() {
        requester = new ServerRequester();
        // new Handler() binds to the constructing thread's Looper, so that thread must have one.
        // submitBackground and loadTwitterPage replace this Handler with the one they receive.
        handler = new Handler();
    }

    void submitBackground(String attachmentId, Activity activity, Handler handler) {
        // This runs on BackgroundUploadThread's thread. loadTwitterPage also writes this field, so
        // results go to whichever Handler was stored last.
        this.handler = handler;
        BackgroundSubmitThread thread = new BackgroundSubmitThread(this, attachmentId, activity);
        thread.start();
    }

    protected void postResult(int messageKey, JSONObject response) {
        Message message = new Message();
        message.what = messageKey;
        message.obj = response;
        handler.sendMessage(message);
    }

    public void loadTwitterPage(Activity activity, Handler handler, int pageNo) {
        this.handler = handler;
        TwitterPageThread thread = new TwitterPageThread(this, pageNo, activity);
        thread.start();
    }

    public void uploadBitmap(Activity activity, Handler handler, Bitmap photo) {
        if (photo != null) {
            saveAndUpload(photo, activity, handler);
        }
    }

    public void saveAndUpload(Bitmap photo, Activity activity, Handler handler) {
        // The file name comes from MediaUtils.createDtImageName, inside AppConfig.imageDir.
        File output = new File(AppConfig.imageDir + "/" + MediaUtils.createDtImageName());
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(output));
            try {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // The upload thread starts only after the JPEG has been flushed and closed, so it
            // reads a complete file. An IOException skips the upload, and no message is posted.
            BackgroundUploadThread thread = new BackgroundUploadThread(this, activity, output, handler);
            thread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
