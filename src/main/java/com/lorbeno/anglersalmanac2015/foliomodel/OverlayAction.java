package com.lorbeno.anglersalmanac2015.foliomodel;

/**
 * Something a binding does.
 */
public abstract class OverlayAction {
}
