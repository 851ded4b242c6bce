package com.lorbeno.anglersalmanac2015.debug.log;

/** The areas of the app that log; each one logs under its own tag ("Dps" + name). */
public enum DpsLogCategory {
	ACTIVITY,
	AUTHENTICATION,
	CLIENT_EVENT,
	DATABASE,
	DOWNLOAD,
	ENTITLEMENT,
	FOLIO_CONTROLLER,
	FOLIO_PROCESSING,
	FOLIO_VIEW,
	FOLIO_VIEWMODEL,
	HTML,
	JS_BRIDGE,
	NETWORK,
	OVERLAYS,
	PREVIEW_IMAGES;

	/** The android.util.Log tag of this category. */
	public String getTag() {
		return "Dps" + name();
	}
}
