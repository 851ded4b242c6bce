package com.lorbeno.anglersalmanac2015.foliomodel;

/**
 * A still image; PDF images may come with a raster thumbnail shown while they render.
 */
public class ImageOverlay extends Overlay {

	public Asset portraitAsset;
	public Asset landscapeAsset;
	public Asset portraitPdfThumbnail;
	public Asset landscapePdfThumbnail;
}
