/*
 * Wraps a platform VideoView, centered and filling a black frame, and points it at the overlay's
 * Uri taken from the view model. Playback is tied to the window: while attached, a handler on the
 * activity-paused signal pauses the video; on detach the handler is removed and playback is
 * stopped. The overlay returned by getData is always read from the model rather than stored
 * separately.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayBindingActionService;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.folioview.model.VideoOverlayViewModel;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;

/**
 * A video overlay: an android VideoView on the overlay's Uri with the platform's media controls
 * (a tap shows them). The video pauses when the activity pauses.
 */
public class VideoOverlayView extends FrameLayout implements IOverlayView {

	private final VideoOverlayViewModel _model;
	private final VideoView _videoView;
	private final ActivityLifecycleService _activityLifecycleService;
	private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

	/**
	 * Kept in a field so the same instance can be added on attach and removed on detach.
	 */
	private final Signal.Handler<Activity> _pausedHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			_videoView.pause();
		}
	};

	public VideoOverlayView(
			Context context,
			Article article,
			VideoOverlayViewModel model,
			Orientation orientation,
			OverlayBindingActionService bindingService,
			ActivityLifecycleService activityLifecycleService,
			SignalFactory signalFactory) {
		super(context);
		_model = model;
		_activityLifecycleService = activityLifecycleService;
		_lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);

		_videoView = new VideoView(context);
		// A new controller per view; it shows the platform's play, pause and seek controls over
		// the video.
		_videoView.setMediaController(new MediaController(context));
		_videoView.setVideoURI(model.getOverlay().uri);
		// The black frame fills any area the VideoView leaves uncovered when the video's aspect
		// ratio differs from the overlay's.
		setBackgroundColor(Color.BLACK);
		addView(_videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setContentDescription(model.getOverlay().contentDescriptionForAutomation);
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached, so pauses are followed only for a view in a window.
		_activityLifecycleService.getActivityPausedSignal().add(_pausedHandler);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before stopping, so the signal no longer calls into this view once it has left
		// the window.
		_activityLifecycleService.getActivityPausedSignal().remove(_pausedHandler);
		// Stops playback and releases the player; attaching again does not restart the video.
		_videoView.stopPlayback();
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
		return _model.getOverlay();
	}
}
