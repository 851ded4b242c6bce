package com.lorbeno.anglersalmanac2015.foliomodel;

import android.graphics.Rect;

/**
 * One piece of an article's page at its place (bounds, in article pixels). The browse thumbnail
 * is shown until the content is ready.
 */
public class Tile {

	public Rect bounds;
	public Asset content;
	public Asset browseThumbnail;
}
