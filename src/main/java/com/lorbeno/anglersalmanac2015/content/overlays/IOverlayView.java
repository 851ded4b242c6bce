package com.lorbeno.anglersalmanac2015.content.overlays;

import android.view.View;

import com.lorbeno.anglersalmanac2015.content.IContent;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;

/**
 * The view of one overlay of an article, and the overlay it shows.
 */
public interface IOverlayView extends IContent {

	View getView();

	Overlay getData();
}
