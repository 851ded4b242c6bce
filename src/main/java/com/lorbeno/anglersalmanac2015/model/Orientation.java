package com.lorbeno.anglersalmanac2015.model;

/**
 * The orientation of the device or of an article layout.
 */
public enum Orientation {
	PORTRAIT, LANDSCAPE
}
