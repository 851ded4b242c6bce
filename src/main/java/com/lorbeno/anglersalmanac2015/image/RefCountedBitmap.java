package com.lorbeno.anglersalmanac2015.image;

import android.graphics.Bitmap;

/**
 * A bitmap shared by several holders. It starts with one reference; each retain adds one, each
 * release drops one, and the last release recycles the bitmap.
 */
public class RefCountedBitmap {

	private final Bitmap _bitmap;
	private int _references = 1;

	public RefCountedBitmap(Bitmap bitmap) {
		_bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}

	public synchronized void retain() {
		if (_references <= 0) {
			throw new IllegalStateException("The bitmap is already recycled");
		}
		_references++;
	}

	public synchronized void release() {
		if (_references <= 0) {
			throw new IllegalStateException("The bitmap is already recycled");
		}
		if (--_references == 0) {
			_bitmap.recycle();
		}
	}

	/** True once the last reference is released. */
	public synchronized boolean isRecycled() {
		return _references <= 0;
	}
}
