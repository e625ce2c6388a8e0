/*
 * Drives the head and background photo flow and also renders QR codes. onPhotoResult stores the
 * caller's Handler and takes the Bitmap from the Intent. savePhoto writes it as a JPEG named by
 * photo kind and starts PhotoUploadThread, which calls uploadBackground or uploadHeader. Those
 * start the save threads, which report through postResult. The constructor leaves handler null, so
 * onPhotoResult must run first.
 */
package com.alnotec.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.alnotec.util.AppConfig;
import com.alnotec.util.MediaUtils;
import com.alnotec.util.ServerRequester;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONObject;

public class ProfilePhotoUploader {

    ServerRequester requester;
    /**
     * The QR output is fixed at 400 by 400, so pixels holds 160,000 ints.
     */
    private static int qrWidth = 400;
    private static int qrHeight = 400;
    private Handler handler;

    public ProfilePhotoUploader() {
        requester = new ServerRequester();
    }

    void uploadBackground(Activity activity, String attachmentId) {
        BackgroundSaveThread backgroundSaveThread = new BackgroundSaveThread(this, activity, attachmentId);
        backgroundSaveThread.start();
    }

    final void uploadHeader(Activity activity, String attachmentId) {
        HeaderSaveThread headerSaveThread = new HeaderSaveThread(this, activity, attachmentId);
        headerSaveThread.start();
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content  内容
     */
    public Bitmap encodeQrCode(String content) {
        Bitmap bitmap = null;
        try {
            //配置参数
            Hashtable<EncodeHintType, String> map = new Hashtable<>();
            map.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The UTF-8 hint lets non-ASCII content be encoded. Any failure, such as empty
            // content, is caught, and null is returned.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight, map);
            //生成二维码
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (matrix.get(x, y)) {
                        // Pixel (x, y) is stored row by row at y * qrWidth + x; for example, (3,
                        // 2) maps to 803. Set modules become opaque black and all others opaque
                        // white.
                        pixels[y * qrWidth + x] = 0xff000000;
                    } else {
                        pixels[y * qrWidth + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            // The stride equals qrWidth because pixels is packed row by row with no padding.
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null when encoding or bitmap creation threw.
        return bitmap;
    }


    protected void postResult(int messageKey, JSONObject response) {
        Message message = new Message();
        message.what = messageKey;
        message.obj = response;
        handler.sendMessage(message);
    }

    /**
     * 取出返回的图片并按类型保存上传
     */

    public void onPhotoResult(Activity activity, Handler handler, Intent intent, int photoType) {
        // The handler is stored before any thread starts, so the save threads' postResult calls
        // reach this Handler.
        this.handler = handler;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // If the extras bundle or the data bitmap is missing, the flow ends and no message is
            // posted.
            Bitmap photo = extras.getParcelable("data");
            if (photo != null) {
                savePhoto(photo, activity, photoType);
            }
        }
    }

    public void savePhoto(Bitmap photo, Activity activity, int photoType) {

        // The file name here, and the upload path later in PhotoUploadThread, both depend on
        // photoType.
        File output = null;
        // 0 为背景图, 1 为头像
        if (photoType == 0) {
            output = new File(AppConfig.imageDir + "/" + MediaUtils.createBackgroundImageName());
        } else if (photoType == 1) {
            output = new File(AppConfig.imageDir + "/" + MediaUtils.createHeadImageName());
        }

        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(output));
            try {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }

            // This thread starts only after the JPEG has been fully written and closed. An
            // IOException skips the upload and posts nothing.
            PhotoUploadThread photoUploadThread
                    = new PhotoUploadThread(this, activity, photoType, output);
            photoUploadThread.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
