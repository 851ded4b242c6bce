/*
 * A play/pause label for one audio overlay that holds no playback state of its own. Each time it
 * draws its label, it asks the shared MediaPlaybackManager whether this article and overlay are
 * playing, and a click hands the toggle to the manager. While the view is attached, a handler on
 * the manager's state signal redraws the label, so the label follows playback started or stopped
 * anywhere.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager;
import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayBindingActionService;
import com.lorbeno.anglersalmanac2015.foliomodel.AudioOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;
import com.lorbeno.anglersalmanac2015.utils.BitmapUtils;
import com.lorbeno.anglersalmanac2015.utils.MediaUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

/**
 * An audio overlay: a play/pause button with the audio's title. It plays through the
 * MediaPlaybackManager, so the audio goes on in the background.
 */
public class AudioOverlayView extends TextView implements IOverlayView, View.OnClickListener {

	private final Article _article;
	private final AudioOverlay _overlay;
	private final String _title;
	private final MediaPlaybackManager _mediaManager;
	private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

	/**
	 * The manager dispatches for changes to any overlay's audio, so starting another overlay turns
	 * this label back to play.
	 */
	private final Signal.Handler<MediaPlaybackManager> _stateHandler = new Signal.Handler<MediaPlaybackManager>() {
		@Override
		public void onDispatch(MediaPlaybackManager manager) {
			updateLabel();
		}
	};

	public AudioOverlayView(
			Context context,
			Article article,
			AudioOverlay overlay,
			Orientation orientation,
			OverlayBindingActionService bindingService,
			BackgroundExecutor executor,
			ActivityLifecycleService activityLifecycleService,
			ThreadUtils threadUtils,
			MediaUtils mediaUtils,
			MediaPlaybackManager mediaManager,
			BitmapFactory bitmapFactory,
			BitmapUtils bitmapUtils,
			SignalFactory signalFactory) {
		super(context);
		_article = article;
		_overlay = overlay;
		// With no title, the display name of the overlay's URI is used. The same string is what
		// play passes on as the background notification's title.
		_title = overlay.title != null ? overlay.title : mediaUtils.getDisplayName(overlay.uri);
		_mediaManager = mediaManager;
		_lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);

		setGravity(Gravity.CENTER);
		// This is an ARGB colour, half-transparent black, behind white text.
		setBackgroundColor(0x80000000);
		setTextColor(0xffffffff);
		setOnClickListener(this);
		setContentDescription(overlay.contentDescriptionForAutomation);
		updateLabel();
		// Nothing loads asynchronously, so the view reports itself ready as soon as it is built.
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
	}

	/** Plays when paused, pauses when playing. */
	@Override
	public void onClick(View v) {
		// This is true only while this exact overlay of this article is current and playing.
		// Otherwise play either resumes the paused current overlay or stops other audio and starts
		// this one from the beginning.
		if (_mediaManager.isPlaying(_article, _overlay)) {
			_mediaManager.pause();
		} else {
			_mediaManager.play(_article, _overlay, _title);
		}
	}

	private void updateLabel() {
		// The label shows two bars while playing and a triangle otherwise, followed by the title.
		setText((_mediaManager.isPlaying(_article, _overlay) ? "\u275A\u275A " : "\u25B6 ") + _title);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The handler listens only while the view is attached, so the singleton manager does not
		// keep a reference to a detached view.
		_mediaManager.getStateChangedSignal().add(_stateHandler);
		// The label is refreshed here because playback may have changed while the view was
		// detached and no handler was listening.
		updateLabel();
	}

	@Override
	protected void onDetachedFromWindow() {
		_mediaManager.getStateChangedSignal().remove(_stateHandler);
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
