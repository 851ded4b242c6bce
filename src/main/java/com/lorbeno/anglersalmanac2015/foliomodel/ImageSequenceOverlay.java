package com.lorbeno.anglersalmanac2015.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Images played in turn at fps frames per second.
 */
public class ImageSequenceOverlay extends Overlay {

	public final List<Asset> images = new ArrayList<Asset>();
	public int fps = 12;
}
