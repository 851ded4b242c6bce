package com.lorbeno.anglersalmanac2015.foliomodel;

import android.net.Uri;

/**
 * A piece of article content; uri is an absolute Uri (a file Uri for the folio's own files).
 */
public abstract class Asset {

	public Uri uri;

	protected Asset() {}

	protected Asset(Uri uri) {
		this.uri = uri;
	}
}
