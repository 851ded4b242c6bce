package com.lorbeno.anglersalmanac2015.foliomodel;

/**
 * Ties an overlay event to an action.
 */
public abstract class OverlayBinding {

	public OverlayAction action;
}
