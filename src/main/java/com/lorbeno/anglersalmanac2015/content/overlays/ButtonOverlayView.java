/*
 * Builds a button overlay view once, in its constructor, for the given orientation: the portrait
 * or landscape normal and down assets are rendered synchronously into bitmaps and combined into a
 * state list drawable stretched to the view's bounds. A click is first recorded by the overlay's
 * tracker and then handed, with the overlay's bindings and the CLICK event type, to the binding
 * action service, which decides what runs. The lifecycle delegate is marked ready to display at
 * the end of the constructor, because by then both bitmaps are already rendered.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lorbeno.anglersalmanac2015.analytics.overlays.OverlayTracker;
import com.lorbeno.anglersalmanac2015.content.RendererFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayBindingActionService;
import com.lorbeno.anglersalmanac2015.foliomodel.Asset;
import com.lorbeno.anglersalmanac2015.foliomodel.ButtonOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.OnEventOverlayBinding;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.BitmapUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

/**
 * A button: its normal asset, its down asset while pressed (either may be missing: then the
 * button is a transparent hot spot), and a click that runs its bindings.
 */
public class ButtonOverlayView extends ImageView implements IOverlayView, View.OnClickListener {

	private final Article _article;
	private final ButtonOverlay _overlay;
	private final OverlayBindingActionService _bindingService;
	private final OverlayTracker _tracker;
	private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

	public ButtonOverlayView(
			Article article,
			ButtonOverlay overlay,
			IOverlayDataStore dataStore,
			Context context,
			Orientation orientation,
			OverlayBindingActionService bindingService,
			RendererFactory rendererFactory,
			SignalFactory signalFactory,
			ThreadUtils threadUtils,
			BitmapUtils bitmapUtils) {
		super(context);
		_article = article;
		_overlay = overlay;
		_bindingService = bindingService;
		// One tracker per view, built from the overlay; getTracker exposes it so callers can
		// record events against the same overlay.
		_tracker = new OverlayTracker(overlay);
		_lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);

		// Only PORTRAIT picks the portrait assets; every other orientation value falls back to the
		// landscape ones.
		boolean portrait = orientation == Orientation.PORTRAIT;
		Bitmap normal = render(rendererFactory, portrait ? overlay.portraitNormalAsset : overlay.landscapeNormalAsset);
		Bitmap down = render(rendererFactory, portrait ? overlay.portraitDownAsset : overlay.landscapeDownAsset);
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state must be added before the empty state set: a StateListDrawable uses the
		// first entry that matches, and an empty set matches every state, so adding normal first
		// would hide the down image forever.
		if (down != null) {
			drawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(context.getResources(), down));
		}
		if (normal != null) {
			drawable.addState(new int[0], new BitmapDrawable(context.getResources(), normal));
		}
		// With both bitmaps null the drawable has no entries and draws nothing, yet the view still
		// takes clicks.
		setImageDrawable(drawable);
		setScaleType(ScaleType.FIT_XY);
		setOnClickListener(this);
		setContentDescription(overlay.contentDescriptionForAutomation);
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
	}

	private Bitmap render(RendererFactory rendererFactory, Asset asset) {
		// A null asset gives a null bitmap, which the constructor skips; otherwise the renderer
		// runs on the calling thread and blocks the constructor until it finishes.
		return asset != null ? rendererFactory.rendererForAsset(_article, asset).render() : null;
	}

	@Override
	public void onClick(View v) {
		// Tracking happens before the bindings run, so the click is recorded even if a binding's
		// action fails.
		_tracker.track("click");
		_bindingService.handleEvent(getContext(), _article, _overlay.bindings, OnEventOverlayBinding.Type.CLICK);
	}

	public OverlayTracker getTracker() {
		return _tracker;
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycle;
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
