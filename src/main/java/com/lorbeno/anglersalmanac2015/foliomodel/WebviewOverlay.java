package com.lorbeno.anglersalmanac2015.foliomodel;

import android.net.Uri;

/**
 * A web view on a page of the article's folder or on the web.
 */
public class WebviewOverlay extends Overlay {

	public Uri uri;
}
