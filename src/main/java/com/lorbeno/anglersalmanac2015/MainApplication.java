package com.lorbeno.anglersalmanac2015;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

/**
 * The application: builds the object graph from ApplicationModule when the process starts and
 * fills the static injections. Activities report themselves as current through DpsActivity.
 */
public class MainApplication extends Application {

	private static MainApplication _application;
	private static Activity _currentActivity;

	private ObjectGraph _applicationGraph;

	@Override
	public void onCreate() {
		super.onCreate();
		_application = this;
		_applicationGraph = ObjectGraph.create(new ApplicationModule(this));
		_applicationGraph.injectStatics();
	}

	public static MainApplication getApplication() {
		return _application;
	}

	public static Context getAppContext() {
		return _application;
	}

	public static Activity getCurrentActivity() {
		return _currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		_currentActivity = activity;
	}

	public ObjectGraph getApplicationGraph() {
		return _applicationGraph;
	}
}
