package com.lorbeno.anglersalmanac2015.image;

import android.graphics.Bitmap;

import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes images into RefCountedBitmaps (through android.graphics.BitmapFactory) and keeps them in
 * the BitmapPool, so that releaseResources can drop them all.
 */
@Singleton
public class BitmapFactory {

	@Inject
	static BitmapPool _bitmapPool;

	@Inject
	public BitmapFactory() {
	}

	/** The decoded file, or null when it cannot be read or decoded. */
	public RefCountedBitmap decodeFile(String path) {
		return track(android.graphics.BitmapFactory.decodeFile(path));
	}

	/** The decoded stream (left open), or null when it cannot be decoded. */
	public RefCountedBitmap decodeStream(InputStream stream) {
		return track(android.graphics.BitmapFactory.decodeStream(stream));
	}

	/**
	 * Forgets the bitmaps decoded so far; with recycle, also recycles those still in use (only when
	 * nothing will draw them again).
	 */
	public void releaseResources(boolean recycle) {
		for (RefCountedBitmap bitmap : _bitmapPool.clear()) {
			if (recycle) {
				bitmap.getBitmap().recycle();
			}
		}
	}

	private RefCountedBitmap track(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		RefCountedBitmap result = new RefCountedBitmap(bitmap);
		_bitmapPool.add(result);
		return result;
	}
}
