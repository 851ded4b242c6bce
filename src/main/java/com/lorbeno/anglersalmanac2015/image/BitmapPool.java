package com.lorbeno.anglersalmanac2015.image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The bitmaps that BitmapFactory decoded and that are still referenced somewhere (weakly held). */
@Singleton
public class BitmapPool {

	private final Set<RefCountedBitmap> _bitmaps = Collections.newSetFromMap(new WeakHashMap<RefCountedBitmap, Boolean>());

	@Inject
	public BitmapPool() {
	}

	synchronized void add(RefCountedBitmap bitmap) {
		_bitmaps.add(bitmap);
	}

	/** Forgets every bitmap and returns those not yet recycled. */
	synchronized List<RefCountedBitmap> clear() {
		List<RefCountedBitmap> live = new ArrayList<RefCountedBitmap>();
		for (RefCountedBitmap bitmap : _bitmaps) {
			if (!bitmap.isRecycled()) {
				live.add(bitmap);
			}
		}
		_bitmaps.clear();
		return live;
	}
}
