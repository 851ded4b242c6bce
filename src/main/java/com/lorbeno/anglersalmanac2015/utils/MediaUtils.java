package com.lorbeno.anglersalmanac2015.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helpers for the media (audio, video) of overlays.
 */
@Singleton
public class MediaUtils {

	@Inject
	public MediaUtils() {
	}

	/**
	 * Points the player at a local file by its path, at anything else (http, content) by its Uri.
	 */
	public void setDataSource(MediaPlayer player, Context context, Uri uri) throws IOException {
		if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
			player.setDataSource(uri.getPath());
		} else {
			player.setDataSource(context, uri);
		}
	}

	/** The title to show for a media file without one: its file name. */
	public String getDisplayName(Uri uri) {
		String name = uri.getLastPathSegment();
		return name != null ? name : uri.toString();
	}
}
