package com.lorbeno.anglersalmanac2015.content.overlays;

/**
 * Keeps state per overlay for an article (e.g. the current state of a multi-state overlay), so
 * that a view built again for the same overlay starts where the last one was.
 */
public interface IOverlayDataStore {

	/** Returns null when nothing was stored for the overlay. */
	Object getOverlayState(String overlayId);

	void setOverlayState(String overlayId, Object state);
}
