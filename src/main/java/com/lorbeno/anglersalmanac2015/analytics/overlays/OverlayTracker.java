package com.lorbeno.anglersalmanac2015.analytics.overlays;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;

/**
 * Records what the reader does with one overlay. Overlays built for another one (a hyperlink's
 * button) switch their own tracking off.
 */
public class OverlayTracker {

	private final Overlay _overlay;
	private boolean _ownTrackingEnabled = true;

	public OverlayTracker(Overlay overlay) {
		_overlay = overlay;
	}

	public void setOwnTrackingEnabled(boolean enabled) {
		_ownTrackingEnabled = enabled;
	}

	/** Logs an interaction (e.g. "click", "state 2") while tracking is on. */
	public void track(String event) {
		if (_ownTrackingEnabled) {
			DpsLog.d(DpsLogCategory.OVERLAYS, "OverlayTracker %s %s: %s", _overlay.getClass().getSimpleName(), _overlay.id, event);
		}
	}
}
