package com.lorbeno.anglersalmanac2015.content.overlays.web;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lorbeno.anglersalmanac2015.content.HtmlAssetView;
import com.lorbeno.anglersalmanac2015.content.LoadPriority;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.content.overlays.IOverlayDataStore;
import com.lorbeno.anglersalmanac2015.content.overlays.IOverlayView;
import com.lorbeno.anglersalmanac2015.foliomodel.HtmlAsset;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.foliomodel.WebviewOverlay;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;

/**
 * A web view overlay: in a frame at the overlay's bounds, an HTML asset view on the overlay's Uri
 * (a file of the folio or a web page), like an HTML tile: the reading API for trusted content,
 * paused with its activity.
 */
public class WebOverlayView extends FrameLayout implements IOverlayView {

	private final WebviewOverlay _overlay;
	private final HtmlAssetView _webView;

	public WebOverlayView(
			Context context,
			Article article,
			WebviewOverlay overlay,
			IOverlayDataStore dataStore,
			ActivityLifecycleService activityLifecycleService,
			SignalFactory signalFactory) {
		super(context);
		_overlay = overlay;
		_webView = new HtmlAssetView(context, new HtmlAsset(overlay.uri), LoadPriority.ContentType.OVERLAY, null,
				article.isTrustedContent(), signalFactory, activityLifecycleService);
		addView(_webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContentDescription(overlay.contentDescriptionForAutomation);
	}

	/** The web view's: ready once attached and loading. */
	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _webView.getLifecycleDelegate();
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public Overlay getData() {
		return _overlay;
	}
}
