package com.lorbeno.anglersalmanac2015.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of states of which one is shown at a time, optionally as a slideshow.
 */
public class MultiStateOverlay extends Overlay {

	/**
	 * One state: an image and/or overlays of its own.
	 */
	public static class State {
		public String name;
		public Asset asset;
		public final List<Overlay> overlays = new ArrayList<Overlay>();
	}

	public final List<State> states = new ArrayList<State>();
	public int defaultStateIndex;
	public boolean autoPlay;
	public int slideshowDelayMs = 2000;
}
