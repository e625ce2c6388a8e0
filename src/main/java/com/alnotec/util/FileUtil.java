/*
 * Helpers that create external-storage directories, copy a file and save a bitmap as JPEG.
 */
package com.alnotec.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	public static File getStorageDir(String childPath) {

		File myPath = null;
		String status = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(status)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			// childPath is appended to the storage root as-is, so it needs a leading separator;
			// for example, "/pics" gives <root>/pics.
			String strDir = sdCardDir.getPath() + childPath;
			myPath = new File(strDir);
			if (!myPath.exists()) {
				myPath.mkdirs();

			}
		}

		// Null when external storage isn't mounted, so callers must check the result.
		return myPath;
	}

	public static Boolean copyFile(Activity activity, String srcPath, File dstFile) throws IOException {
		try {
			int byteread = 0;
			InputStream inStream = new FileInputStream(srcPath);

			if (!dstFile.exists()) {
				dstFile.mkdirs();
			}
			if (dstFile.exists()) {
				dstFile.delete();
			}
			dstFile.createNewFile();
			// Append mode on a newly created file, with bytes copied in 400,000-byte chunks.
			FileOutputStream fs = new FileOutputStream(dstFile, true);
			byte[] buffer = new byte[400000];
			while ((byteread = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, byteread);
			}
			fs.close();
			inStream.close();
			// Any exception, including a missing source, is caught and returns false, so the copy
			// itself never throws the declared IOException.
			return true;
		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}

	}

	public static void saveBitmap(Activity activity, Bitmap bm, String fileName, String savePath) throws IOException {

		File myCaptureFile = new File(savePath);
		if (!myCaptureFile.exists()) {
			myCaptureFile.mkdirs();
		}
		File file = new File(savePath, fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			// Always JPEG at quality 100, whatever the file name's extension. The stream is closed
			// even if compression throws, and the toast appears only on success.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} finally {
			bos.close();
		}
		Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
	}

}
