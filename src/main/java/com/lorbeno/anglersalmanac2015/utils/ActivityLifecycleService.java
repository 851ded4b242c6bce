/*
 * Keeps one signal for activity resume and one for pause; views subscribe through the getters,
 * while DpsActivity calls the package-private methods that dispatch.
 */
package com.lorbeno.anglersalmanac2015.utils;

import android.app.Activity;

import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Tells views when the app's activities (DpsActivity) resume and pause. */
@Singleton
public class ActivityLifecycleService {

	/**
	 * Held as SignalImpl so that only this class can dispatch; callers see the Signal view.
	 */
	private final SignalFactory.SignalImpl<Activity> _activityResumedSignal;
	private final SignalFactory.SignalImpl<Activity> _activityPausedSignal;

	@Inject
	public ActivityLifecycleService(SignalFactory signalFactory) {
		_activityResumedSignal = signalFactory.createSignal();
		_activityPausedSignal = signalFactory.createSignal();
	}

	public Signal<Activity> getActivityResumedSignal() {
		return _activityResumedSignal;
	}

	public Signal<Activity> getActivityPausedSignal() {
		return _activityPausedSignal;
	}

	/**
	 * Handlers run synchronously on the caller's thread, so they finish before
	 * DpsActivity.onResume returns.
	 */
	void onActivityResumed(Activity activity) {
		_activityResumedSignal.dispatch(activity);
	}

	void onActivityPaused(Activity activity) {
		_activityPausedSignal.dispatch(activity);
	}
}
