package com.lorbeno.anglersalmanac2015.foliomodel;

/**
 * The orientations an article can be shown in, as its folio's manifest declares them.
 */
public enum SupportedOrientations {
	NONE, PORTRAIT_ONLY, LANDSCAPE_ONLY, BOTH
}
