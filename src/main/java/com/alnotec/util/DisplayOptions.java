/*
 * Builds image-loader options that show one drawable while loading, for an empty URI and on
 * failure. Images are cached in memory and on disk, decoded as RGB_565, and EXIF orientation is
 * applied.
 */
package com.alnotec.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DisplayOptions {

	public static DisplayImageOptions buildDisplayOptions(int res) {
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(res)
				.showImageForEmptyUri(res).showImageOnFail(res).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
		return displayImageOptions;
	}

}
