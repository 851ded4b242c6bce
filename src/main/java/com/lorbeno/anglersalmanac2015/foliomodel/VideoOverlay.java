package com.lorbeno.anglersalmanac2015.foliomodel;

import android.net.Uri;

/**
 * A video played in place.
 */
public class VideoOverlay extends Overlay {

	public Uri uri;
}
