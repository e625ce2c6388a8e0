/*
 * Media helpers for an activity: measuring a bitmap's byte size, starting the camera or gallery,
 * building a square crop intent, and making timestamped JPEG file names.
 */
package com.alnotec.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.alnotec.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaUtils
{
	public static long getBitmapByteSize(Bitmap bitmap)
	{
		// getByteCount exists from API 12 on; older devices multiply the row stride by the height,
		// so 100 rows of 400 bytes give 40000.
		if (Build.VERSION.SDK_INT >= 12)
		{
			return bitmap.getByteCount();
		}
		else
		{
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}

	/**
	 * The photo popup's two buttons: take a photo into cameraFile (request 1) or pick one from the
	 * gallery (request 2); the activity's onActivityResult goes on from there.
	 */
	public static void startPhotoSource(Activity activity, int buttonId, File cameraFile)
	{
		if (buttonId == R.id.btn_take_photo)
		{
			// Creates the target's parent directories so the camera output path exists; button ids
			// other than take and pick start nothing.
			cameraFile.getParentFile().mkdirs();
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			activity.startActivityForResult(cameraIntent, 1);
		}
		else if (buttonId == R.id.btn_pick_photo)
		{
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(pickIntent, 2);
		}
	}

	public static Intent createCropIntent(Uri imageCaptureUri, int w)
	{
		Uri cropImageUri = imageCaptureUri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(cropImageUri, "image/*");

		// Requests a 1:1 crop scaled to w by w pixels, with the cropped image returned in the
		// result data.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", w);
		intent.putExtra("return-data", true);

		return intent;
	}

	public static String createHeadImageName()
	{
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is a literal, so the name is "head", then "IMG_", the date as yyyyMMdd,
		// an underscore, the time as HHmmss, then ".jpg"; two calls within the same second return
		// the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

		return "head"+dateFormat.format(date) + ".jpg";
	}
/**
 * Uses the same pattern with a "backGround" prefix, as do the "Dt" and "Activity" names below.
 */
public static String createBackgroundImageName()
{
	Date date = new Date(System.currentTimeMillis());
	SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

	return "backGround"+dateFormat.format(date) + ".jpg";
}
	public static String createDtImageName()
	{
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

		return "Dt"+dateFormat.format(date) + ".jpg";
	}

	public static String createActivityImageName()
	{
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

		return "Activity"+dateFormat.format(date) + ".jpg";
	}
}
