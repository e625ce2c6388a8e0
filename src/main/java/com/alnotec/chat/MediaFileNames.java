/*
 * Builds voice and location file names from the current time to the second.
 */
package com.alnotec.chat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFileNames {
    /**
     * 创建语音的文件名
     *
     * @return 语音文件名
     */
    public static String voiceFileName() {
        // 用当前时间命名
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // No extension is added, unlike locationFileName's .jpg; names repeat within the same
        // second.
        String filename = "voice_" + format.format(date);
        return filename;
    }

    public static String locationFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String paths = "Location_" + format.format(date) + ".jpg";

        return paths;
    }
}
