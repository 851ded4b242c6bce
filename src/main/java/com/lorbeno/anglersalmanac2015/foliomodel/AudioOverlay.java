package com.lorbeno.anglersalmanac2015.foliomodel;

import android.net.Uri;

/**
 * A sound with a title, played by the media playback manager.
 */
public class AudioOverlay extends Overlay {

	public Uri uri;
	public String title;
}
