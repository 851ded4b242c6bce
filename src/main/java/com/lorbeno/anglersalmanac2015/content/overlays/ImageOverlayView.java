package com.lorbeno.anglersalmanac2015.content.overlays;

import android.content.Context;

import com.lorbeno.anglersalmanac2015.content.AssetView;
import com.lorbeno.anglersalmanac2015.content.LoadPriority;
import com.lorbeno.anglersalmanac2015.content.RendererFactory;
import com.lorbeno.anglersalmanac2015.foliomodel.Asset;
import com.lorbeno.anglersalmanac2015.foliomodel.ImageOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

/**
 * One rendering of an image overlay's asset: an asset view that knows its overlay.
 */
public class ImageOverlayView extends AssetView implements IOverlayView {

	private final ImageOverlay _overlay;

	/**
	 * @param synchronous true renders on the spot when attached (rasters), false on the background
	 * executor (PDFs).
	 */
	public ImageOverlayView(
			Context context,
			Article article,
			ImageOverlay overlay,
			Asset asset,
			Orientation orientation,
			RendererFactory.Renderer renderer,
			LoadPriority.ContentType contentType,
			SignalFactory signalFactory,
			boolean synchronous) {
		super(context, asset, renderer, contentType, signalFactory, synchronous);
		_overlay = overlay;
	}

	@Override
	public Overlay getData() {
		return _overlay;
	}
}
