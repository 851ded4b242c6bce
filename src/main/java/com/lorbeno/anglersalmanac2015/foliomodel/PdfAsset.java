package com.lorbeno.anglersalmanac2015.foliomodel;

import android.net.Uri;

/**
 * A one-page PDF, rendered at the size of the place it is shown in.
 */
public class PdfAsset extends Asset {

	PdfAsset() {}

	public PdfAsset(Uri uri) {
		super(uri);
	}
}
