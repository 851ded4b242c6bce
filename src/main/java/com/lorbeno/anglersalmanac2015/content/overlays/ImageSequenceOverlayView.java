/*
 * Builds an image sequence overlay: every image is decoded in the constructor into a frame of one
 * AnimationDrawable, each frame lasting the same time derived from the frame rate. Playback
 * follows the view's window attachment, starting on attach and stopping on detach, so a view off
 * screen does not animate. The drawable is stretched to the overlay's bounds, and the lifecycle
 * delegate is ready as soon as decoding ends.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.foliomodel.Asset;
import com.lorbeno.anglersalmanac2015.foliomodel.ImageSequenceOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;
import com.lorbeno.anglersalmanac2015.utils.BitmapUtils;

/**
 * An image sequence: its images played in a loop at its frame rate while the view is attached
 * (frames that cannot be decoded are left out).
 */
public class ImageSequenceOverlayView extends ImageView implements IOverlayView {

	private final ImageSequenceOverlay _overlay;
	private final AnimationDrawable _animation = new AnimationDrawable();
	private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

	public ImageSequenceOverlayView(
			Article article,
			ImageSequenceOverlay overlay,
			Context context,
			Orientation orientation,
			BitmapUtils bitmapUtils,
			ActivityLifecycleService activityLifecycleService) {
		super(context);
		_overlay = overlay;
		_lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, new SignalFactory());

		// Integer division: 24 fps gives 1000 / 24 = 41 ms per frame; a rate of 0 or below is
		// treated as 1, giving 1000 ms.
		int frameMs = 1000 / Math.max(1, overlay.fps);
		for (Asset image : overlay.images) {
			Bitmap bitmap = BitmapUtils.decodeFile(image.uri);
			// Undecodable frames are skipped, so the animation can have fewer frames than images,
			// or none, in which case nothing is drawn.
			if (bitmap != null) {
				_animation.addFrame(new BitmapDrawable(context.getResources(), bitmap), frameMs);
			}
		}
		// Not one-shot, so the last frame is followed by the first again.
		_animation.setOneShot(false);
		setScaleType(ScaleType.FIT_XY);
		setImageDrawable(_animation);
		setContentDescription(overlay.contentDescriptionForAutomation);
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starting only after the superclass attach ties playback to the view being in a window.
		_animation.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopped before the superclass detach so the drawable no longer schedules frames for a
		// view leaving the window.
		_animation.stop();
		super.onDetachedFromWindow();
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
