package com.lorbeno.anglersalmanac2015.utils;

import android.app.Activity;

import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Tells views when the app's activities (DpsActivity) resume, pause and are destroyed. */
@Singleton
public class ActivityLifecycleService {

	private final SignalFactory.SignalImpl<Activity> _activityResumedSignal;
	private final SignalFactory.SignalImpl<Activity> _activityPausedSignal;
	private final SignalFactory.SignalImpl<Activity> _activityDestroyedSignal;

	@Inject
	public ActivityLifecycleService(SignalFactory signalFactory) {
		_activityResumedSignal = signalFactory.createSignal();
		_activityPausedSignal = signalFactory.createSignal();
		_activityDestroyedSignal = signalFactory.createSignal();
	}

	public Signal<Activity> getActivityResumedSignal() {
		return _activityResumedSignal;
	}

	public Signal<Activity> getActivityPausedSignal() {
		return _activityPausedSignal;
	}

	public Signal<Activity> getActivityDestroyedSignal() {
		return _activityDestroyedSignal;
	}

	void onActivityResumed(Activity activity) {
		_activityResumedSignal.dispatch(activity);
	}

	void onActivityPaused(Activity activity) {
		_activityPausedSignal.dispatch(activity);
	}

	void onActivityDestroyed(Activity activity) {
		_activityDestroyedSignal.dispatch(activity);
	}
}
