package com.lorbeno.anglersalmanac2015.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes the image files of overlays.
 */
@Singleton
public class BitmapUtils {

	@Inject
	public BitmapUtils() {
	}

	/**
	 * Decodes the file a file Uri (or a plain path) names; null when it cannot be decoded.
	 */
	public static Bitmap decodeFile(Uri uri) {
		Bitmap bitmap = uri != null ? android.graphics.BitmapFactory.decodeFile(uri.getPath()) : null;
		if (bitmap == null) {
			DpsLog.w(DpsLogCategory.OVERLAYS, "BitmapUtils.decodeFile cannot decode %s", uri);
		}
		return bitmap;
	}
}
