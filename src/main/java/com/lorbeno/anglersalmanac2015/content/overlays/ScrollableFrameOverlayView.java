/*
 * Shows a scrollable frame overlay as a ScrollView holding a single ImageView, the one child a
 * ScrollView allows. The content image is decoded in the constructor, fills the frame's width and
 * keeps its aspect ratio, so anything taller than the frame can be scrolled vertically. Without
 * content the view stays empty but is still marked ready to display.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.foliomodel.ScrollableFrameOverlay;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.BitmapUtils;

/**
 * A scrollable frame: its content image at the frame's width, scrolled vertically within the
 * frame's bounds.
 */
public class ScrollableFrameOverlayView extends ScrollView implements IOverlayView {

	private final ScrollableFrameOverlay _overlay;
	private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

	public ScrollableFrameOverlayView(
			Context context,
			Article article,
			ScrollableFrameOverlay overlay,
			Orientation orientation,
			SignalFactory signalFactory) {
		super(context);
		_overlay = overlay;
		_lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);

		if (overlay.content != null) {
			ImageView content = new ImageView(context);
			// With MATCH_PARENT width and WRAP_CONTENT height, adjusting bounds sets the height
			// from the bitmap's aspect ratio: a 400x1200 bitmap in a frame 200 wide becomes 600
			// high, scrollable by 600 minus the frame's height.
			content.setAdjustViewBounds(true);
			// Aligns the scaled image to the top, so scrolling starts at its top edge.
			content.setScaleType(ImageView.ScaleType.FIT_START);
			content.setImageBitmap(BitmapUtils.decodeFile(overlay.content.uri));
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		setContentDescription(overlay.contentDescriptionForAutomation);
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

	@Override
	public Overlay getData() {
		return _overlay;
	}
}
