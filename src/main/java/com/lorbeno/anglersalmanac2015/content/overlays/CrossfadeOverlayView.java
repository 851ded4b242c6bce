package com.lorbeno.anglersalmanac2015.content.overlays;

import android.content.Context;

import com.lorbeno.anglersalmanac2015.content.CrossfadeView;
import com.lorbeno.anglersalmanac2015.content.LoadPriority;
import com.lorbeno.anglersalmanac2015.foliomodel.ImageOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

/**
 * An image overlay shown as its thumbnail until the full image (and, for PDFs, the viewport
 * rendering) is ready. The thumbnail and viewport views may be null.
 */
public class CrossfadeOverlayView extends CrossfadeView implements IOverlayView {

	private final ImageOverlay _overlay;

	public CrossfadeOverlayView(
			Context context,
			LoadPriority.ContentType contentType,
			ImageOverlayView thumbnailView,
			ImageOverlayView imageView,
			ImageOverlayView viewportView,
			SignalFactory signalFactory,
			Article article,
			ImageOverlay overlay,
			int fadeMs) {
		super(context, contentType, thumbnailView, imageView, viewportView, signalFactory, fadeMs);
		_overlay = overlay;
	}

	@Override
	public Overlay getData() {
		return _overlay;
	}
}
