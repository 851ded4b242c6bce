package com.lorbeno.anglersalmanac2015.model;

/**
 * Where a reader is in a folio: the index of the focused article. BEGINNING is a folio not yet
 * read (its focus depends on the binding), distinct from a position at index 0.
 */
public class ScrollPosition {

	public static final ScrollPosition BEGINNING = new ScrollPosition(0, true);

	private final int _focusIndex;
	private final boolean _beginning;

	public ScrollPosition(int focusIndex) {
		this(focusIndex, false);
	}

	private ScrollPosition(int focusIndex, boolean beginning) {
		_focusIndex = focusIndex;
		_beginning = beginning;
	}

	public int getFocusIndex() {
		return _focusIndex;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof ScrollPosition) && ((ScrollPosition) o)._focusIndex == _focusIndex
				&& ((ScrollPosition) o)._beginning == _beginning;
	}

	@Override
	public int hashCode() {
		return _beginning ? -1 : _focusIndex;
	}
}
