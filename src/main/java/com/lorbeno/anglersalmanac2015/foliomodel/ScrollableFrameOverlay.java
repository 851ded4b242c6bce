package com.lorbeno.anglersalmanac2015.foliomodel;

/**
 * Content larger than its bounds that scrolls within them.
 */
public class ScrollableFrameOverlay extends Overlay {

	public Asset content;
}
