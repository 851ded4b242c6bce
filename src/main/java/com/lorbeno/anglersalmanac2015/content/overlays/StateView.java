/*
 * Builds one state of a multi-state overlay as a frame layout: the state's image, if it has one,
 * fills the whole frame, and each nested overlay whose bounds resolve is built through the overlay
 * factory and placed with margins on top of that image. The same data store and orientation are
 * passed down, so nested overlays, including nested multi-state ones, keep their own state per
 * overlay id. Everything is built in the constructor, and the view then marks itself ready without
 * waiting on its children.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorbeno.anglersalmanac2015.analytics.overlays.OverlayTracker;
import com.lorbeno.anglersalmanac2015.content.IContent;
import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.foliomodel.MultiStateOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewUtils;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.BitmapUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

/**
 * One state of a multi-state overlay: its image (if any), and its own overlays, built through the
 * overlay factory and placed at their bounds, which are relative to the multi-state overlay.
 */
public class StateView extends FrameLayout implements IContent {

	private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

	public StateView(
			Context context,
			Article article,
			MultiStateOverlay.State state,
			IOverlayDataStore dataStore,
			Orientation orientation,
			OverlayFactory overlayFactory,
			FolioViewUtils folioViewUtils,
			ThreadUtils threadUtils,
			OverlayTracker tracker,
			SignalFactory signalFactory) {
		super(context);
		_lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);

		// Added first, so it sits below every nested overlay added after it.
		if (state.asset != null) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageBitmap(BitmapUtils.decodeFile(state.asset.uri));
			addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		for (Overlay overlay : state.overlays) {
			Rect bounds = folioViewUtils.getBounds(overlay, orientation);
			// An overlay with no bounds for this orientation is not built at all, and one the
			// factory returns as null is left out.
			IOverlayView child = bounds != null ? overlayFactory.contentForOverlay(context, article, overlay, dataStore, orientation) : null;
			if (child != null) {
				// Example: bounds (10, 20, 110, 70) become a 100x50 child at left margin 10 and
				// top margin 20 within this state.
				LayoutParams params = new LayoutParams(bounds.width(), bounds.height());
				params.leftMargin = bounds.left;
				params.topMargin = bounds.top;
				addView(child.getView(), params);
			}
		}
		// Set once the children are added; their own ready states are not waited on.
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycle;
	}

	@Override
	public View getView() {
		return this;
	}
}
