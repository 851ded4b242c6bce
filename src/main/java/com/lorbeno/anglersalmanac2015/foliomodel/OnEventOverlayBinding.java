package com.lorbeno.anglersalmanac2015.foliomodel;

/**
 * Runs its action when the overlay sees the event.
 */
public class OnEventOverlayBinding extends OverlayBinding {

	public enum Type { CLICK }

	public Type type;

	OnEventOverlayBinding() {}

	public OnEventOverlayBinding(Type type) {
		this.type = type;
	}
}
