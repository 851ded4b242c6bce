/*
 * Builds one StateView per state through the overlay factory, stacks them all in this frame layout
 * and makes exactly one visible at a time. The starting state comes from the article's data store
 * when it holds an Integer, otherwise from the overlay's default index. Taps and the autoplay
 * slideshow both go through nextState, which wraps from the last state to the first, writes the
 * new index back to the data store and tracks the change. The slideshow task is created on attach
 * and removed on detach, so it only runs while the view is in a window.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lorbeno.anglersalmanac2015.analytics.overlays.OverlayTracker;
import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayBindingActionService;
import com.lorbeno.anglersalmanac2015.foliomodel.MultiStateOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one state of a multi-state overlay at a time. A tap moves to the next state; an autoplay
 * overlay moves on by itself every slideshowDelayMs while it is attached. The current state is
 * kept in the article's data store (an Integer under the overlay's id), so a view built again
 * starts on it.
 */
public class MultiStateOverlayView extends FrameLayout implements IOverlayView, View.OnClickListener {

	/**
	 * Makes the step of the slideshow: the task moves to the next state and schedules itself again.
	 */
	public static class PlaySlideshowTaskFactory {
		/**
		 * The factory is passed in, so a different task can be supplied in place of this
		 * self-rescheduling one.
		 */
		public Runnable createTask(final MultiStateOverlayView view) {
			return new Runnable() {
				@Override
				public void run() {
					view.nextState();
					// Posts this same Runnable again, so the instance kept in _slideshowTask stays
					// the one that removeCallbacks cancels on detach.
					view.postDelayed(this, view._overlay.slideshowDelayMs);
				}
			};
		}
	}

	private final MultiStateOverlay _overlay;
	private final IOverlayDataStore _dataStore;
	private final PlaySlideshowTaskFactory _slideshowTaskFactory;
	private final OverlayTracker _tracker;
	/**
	 * Same order as overlay.states, so an index selects both a view and its state's name.
	 */
	private final List<StateView> _stateViews = new ArrayList<StateView>();
	private final ContentLifecycleDelegateFactory.Delegate _lifecycle;
	private Runnable _slideshowTask;
	/**
	 * -1 means no state shown yet, as when the stored or default index is out of range.
	 */
	private int _currentIndex = -1;

	public MultiStateOverlayView(
			Article article,
			MultiStateOverlay overlay,
			IOverlayDataStore dataStore,
			Context context,
			Orientation orientation,
			OverlayFactory overlayFactory,
			ActivityLifecycleService activityLifecycleService,
			PlaySlideshowTaskFactory slideshowTaskFactory,
			SignalFactory signalFactory,
			ThreadUtils threadUtils,
			OverlayBindingActionService bindingService) {
		super(context);
		_overlay = overlay;
		_dataStore = dataStore;
		_slideshowTaskFactory = slideshowTaskFactory;
		_tracker = new OverlayTracker(overlay);
		_lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);

		for (MultiStateOverlay.State state : overlay.states) {
			StateView stateView = overlayFactory.createStateView(context, article, state, dataStore, orientation, _tracker);
			// All states start hidden; showState then reveals one.
			stateView.setVisibility(View.GONE);
			addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			_stateViews.add(stateView);
		}
		Object stored = dataStore.getOverlayState(overlay.id);
		// A stored value that is not an Integer is ignored in favour of the default; an
		// out-of-range index leaves every state hidden and _currentIndex at -1.
		showState(stored instanceof Integer ? (Integer) stored : overlay.defaultStateIndex);
		setOnClickListener(this);
		setContentDescription(overlay.contentDescriptionForAutomation);
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
	}

	/** Shows the next state (the first after the last) and keeps it in the data store. */
	private void nextState() {
		// Example with 3 states: index 2 wraps to 0, index -1 moves to 0.
		int index = (_currentIndex + 1 < _stateViews.size()) ? _currentIndex + 1 : 0;
		// With a single state the next index equals the current one, so nothing is shown again,
		// stored or tracked; with no states showState refuses index 0.
		if (index != _currentIndex && showState(index)) {
			_dataStore.setOverlayState(_overlay.id, index);
			_tracker.track("state " + _overlay.states.get(index).name);
		}
	}

	private boolean showState(int index) {
		// Rejecting bad indexes keeps the previous state visible rather than hiding everything.
		if (index < 0 || index >= _stateViews.size()) {
			return false;
		}
		for (int i = 0; i < _stateViews.size(); i++) {
			_stateViews.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		_currentIndex = index;
		return true;
	}

	@Override
	public void onClick(View v) {
		nextState();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Autoplay needs a positive delay; the null check stops a second attach from scheduling a
		// second task.
		if (_overlay.autoPlay && _overlay.slideshowDelayMs > 0 && _slideshowTask == null) {
			_slideshowTask = _slideshowTaskFactory.createTask(this);
			postDelayed(_slideshowTask, _overlay.slideshowDelayMs);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (_slideshowTask != null) {
			// Clearing the field lets a later attach start a fresh slideshow.
			removeCallbacks(_slideshowTask);
			_slideshowTask = null;
		}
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
