/*
 * A button overlay: its event bindings plus a normal and a pressed image for each orientation.
 */
package com.lorbeno.anglersalmanac2015.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A button whose bindings run actions on its events.
 */
public class ButtonOverlay extends Overlay {

	/**
	 * Set at declaration because FolioXmlReader appends list items to the list already in the
	 * field.
	 */
	public final List<OverlayBinding> bindings = new ArrayList<OverlayBinding>();
	public Asset portraitNormalAsset;
	public Asset portraitDownAsset;
	public Asset landscapeNormalAsset;
	public Asset landscapeDownAsset;

	ButtonOverlay() {}

	public ButtonOverlay(String id) {
		this.id = id;
	}
}
