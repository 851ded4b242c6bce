package com.lorbeno.anglersalmanac2015.foliomodel;

import android.net.Uri;

/**
 * An HTML page shown in a web view.
 */
public class HtmlAsset extends Asset {

	HtmlAsset() {}

	public HtmlAsset(Uri uri) {
		super(uri);
	}
}
