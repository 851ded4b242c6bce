package com.lorbeno.anglersalmanac2015.foliomodel;

import android.net.Uri;

/**
 * A bitmap image (PNG or JPEG) of a known size.
 */
public class RasterAsset extends Asset {

	public Dimension size;

	RasterAsset() {}

	public RasterAsset(Uri uri, Dimension size) {
		super(uri);
		this.size = size;
	}
}
