package com.lorbeno.anglersalmanac2015.foliomodel;

import android.net.Uri;

/**
 * A tappable area that opens a link; the up/down images are optional.
 */
public class HyperlinkOverlay extends Overlay {

	public Uri uri;
	public Uri upStateAssetUri;
	public Uri downStateAssetUri;
	public boolean openInApplication;
	public boolean requestNavigationConfirmation;
}
