package com.lorbeno.anglersalmanac2015.foliomodel;

import android.graphics.Rect;

/**
 * An interactive element placed over an article's tiles. An overlay without bounds for an
 * orientation is not shown in it.
 */
public abstract class Overlay {

	public String id;
	public Rect portraitBounds;
	public Rect landscapeBounds;
	public String contentDescriptionForAutomation;
}
