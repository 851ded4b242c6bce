package com.lorbeno.anglersalmanac2015.foliomodel;

/**
 * An image larger than its bounds that can be panned.
 */
public class ImagePanOverlay extends Overlay {

	public Asset image;
}
