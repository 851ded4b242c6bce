package com.lorbeno.anglersalmanac2015.utils;

import android.app.Activity;

import com.lorbeno.anglersalmanac2015.MainApplication;

/**
 * Base of the app's activities: it is MainApplication's current activity while resumed, and it
 * reports its resume and pause to the ActivityLifecycleService.
 */
public class DpsActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MainApplication.setCurrentActivity(this);
		lifecycleService().onActivityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (MainApplication.getCurrentActivity() == this) {
			MainApplication.setCurrentActivity(null);
		}
		lifecycleService().onActivityPaused(this);
	}

	private ActivityLifecycleService lifecycleService() {
		return MainApplication.getApplication().getApplicationGraph().get(ActivityLifecycleService.class);
	}
}
