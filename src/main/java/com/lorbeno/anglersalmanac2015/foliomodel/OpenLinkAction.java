package com.lorbeno.anglersalmanac2015.foliomodel;

import android.net.Uri;

/**
 * Opens a link: another article of the folio, or a web page in the app or outside it.
 */
public class OpenLinkAction extends OverlayAction {

	public Uri uri;
	public boolean requestNavigationConfirmation;
	public boolean openInApplication;

	OpenLinkAction() {}

	public OpenLinkAction(Uri uri, boolean requestNavigationConfirmation, boolean openInApplication) {
		this.uri = uri;
		this.requestNavigationConfirmation = requestNavigationConfirmation;
		this.openInApplication = openInApplication;
	}
}
