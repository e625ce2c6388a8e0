/*
 * Reads and writes chat images on local storage and makes timestamped image names. loadBitmap
 * decodes the file at a URI's path, saveBitmap writes a bitmap as PNG to a path, replacing any
 * file already there, and createImageFileNames gives a matching pair of original and compressed
 * names.
 */
package com.alnotec.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 对外部存储内容进行处理
 *
 */
public class ImageUtil {
    public static Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            // 根据文件路径解析成bitmap
            bitmap = BitmapFactory.decodeFile(uri.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when decoding fails or the path can't be read, since decodeFile returns null and
        // exceptions are swallowed.
        return bitmap;
    }

    /**
     * 将bitmap保存到本地指定的目录进行保存
     */
    public static File saveBitmap(String savePath, Bitmap bitmap) {

        File file = new File(savePath);

        // Removing the old file first makes the new image replace it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned whether or not the write succeeded; errors are only printed.
        return file;
    }

    /**
     * 创建图片名
     *
     * @return
     */
    public static List<String> createImageFileNames() {
        // 用当前时间给取得的图片命名
        Date date = new Date(System.currentTimeMillis());
        // Both names share one second-resolution timestamp, so calls in the same second repeat the
        // same pair.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        List<String> paths = new ArrayList<String>();
        String currentTime = format.format(date);
        paths.add("Chat_" + currentTime + ".jpg");
        paths.add("Chat_" + currentTime + "_compression" + ".jpg");
        return paths;
    }

}
