/*
 * Shows an image pan overlay: the image is decoded from its file once, in the constructor, and
 * drawn at its intrinsic size through a translate-only matrix. Each drag updates the pan offsets
 * from the finger's movement since the last event, clamps them, and applies them to the matrix.
 * The pan state lives only in this view and starts at zero, so a rebuilt view always shows the
 * image's top-left corner first.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.foliomodel.ImagePanOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.BitmapUtils;

/**
 * An image pan: the image at its own size inside the overlay's bounds, moved by dragging, never
 * beyond its edges.
 */
public class ImagePanOverlayView extends ImageView implements IOverlayView {

	private final ImagePanOverlay _overlay;
	private final ContentLifecycleDelegateFactory.Delegate _lifecycle;
	/**
	 * Reused for every move; only its translation is ever set.
	 */
	private final Matrix _matrix = new Matrix();
	/**
	 * Offset of the image's top-left corner from the view's; kept between minimum and 0, so always
	 * zero or negative.
	 */
	private float _panX;
	private float _panY;
	/**
	 * Position of the previous touch event, used to turn absolute touch positions into per-event
	 * deltas.
	 */
	private float _lastX;
	private float _lastY;

	public ImagePanOverlayView(
			Context context,
			Article article,
			ImagePanOverlay overlay,
			Orientation orientation,
			SignalFactory signalFactory) {
		super(context);
		_overlay = overlay;
		_lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);

		setScaleType(ScaleType.MATRIX);
		// Without an image there is no drawable, and onTouchEvent then declines every touch,
		// letting it pass to views underneath.
		if (overlay.image != null) {
			setImageBitmap(BitmapUtils.decodeFile(overlay.image.uri));
		}
		setContentDescription(overlay.contentDescriptionForAutomation);
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Stops a scrolling parent from taking the gesture, so a horizontal or vertical
				// drag pans the image instead of moving the page.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: view 300 wide, image 500 wide gives minX = -200, so panX stays in
				// [-200, 0]; an image narrower than the view gives minX = 0 and no horizontal
				// movement.
				float minX = Math.min(0, getWidth() - drawable.getIntrinsicWidth());
				float minY = Math.min(0, getHeight() - drawable.getIntrinsicHeight());
				// Example: panX -50, finger moves from 100 to 130 gives -50 + 30 = -20, then min
				// with 0 keeps it -20.
				_panX = Math.max(minX, Math.min(0, _panX + event.getX() - _lastX));
				_panY = Math.max(minY, Math.min(0, _panY + event.getY() - _lastY));
				_matrix.setTranslate(_panX, _panY);
				setImageMatrix(_matrix);
				break;
			default:
				break;
		}
		// Updated for every action, DOWN included, so the first MOVE measures its delta from the
		// press point rather than from an older gesture.
		_lastX = event.getX();
		_lastY = event.getY();
		return true;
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
