package com.lorbeno.anglersalmanac2015.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;

import com.lorbeno.anglersalmanac2015.foliomodel.SupportedOrientations;
import com.lorbeno.anglersalmanac2015.model.Orientation;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/** What the app knows of itself and of the device. */
@Singleton
public class DeviceUtils {

	private static final String PREFERENCES = "DeviceUtils";
	private static final String DEVICE_ID_KEY = "deviceId";

	private final Context _context;

	@Inject
	public DeviceUtils(Context context) {
		_context = context;
	}

	/** The package name. */
	public String getApplicationId() {
		return _context.getPackageName();
	}

	/** The manifest's versionName, or null when the package is unknown. */
	public String getMarketingVersion() {
		try {
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Settings.Secure.ANDROID_ID, or else a random UUID kept in the app's preferences. */
	public synchronized String getDeviceId() {
		String id = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.isEmpty()) {
			SharedPreferences preferences = _context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			id = preferences.getString(DEVICE_ID_KEY, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				preferences.edit().putString(DEVICE_ID_KEY, id).apply();
			}
		}
		return id;
	}

	/** From the application's current Configuration; anything but landscape counts as portrait. */
	public Orientation getCurrentOrientation() {
		return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? Orientation.LANDSCAPE : Orientation.PORTRAIT;
	}

	/**
	 * Locks the activity to the orientations the folio supports; BOTH and NONE leave it free. With
	 * useSensor a locked activity may still turn upside down (sensor portrait / landscape).
	 */
	public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor) {
		int requested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		if (orientations == SupportedOrientations.PORTRAIT_ONLY) {
			requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (orientations == SupportedOrientations.LANDSCAPE_ONLY) {
			requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		activity.setRequestedOrientation(requested);
	}
}
