package com.lorbeno.anglersalmanac2015.configuration;

import android.content.Context;

import com.lorbeno.anglersalmanac2015.R;

import java.io.IOException;
import java.io.InputStream;

import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The app's settings, read once from the properties file res/raw/settings.properties. */
@Singleton
public class SettingsService {

	private final Properties _settings = new Properties();

	@Inject
	public SettingsService(Context context) {
		try (InputStream stream = context.getResources().openRawResource(R.raw.settings)) {
			_settings.load(stream);
		} catch (IOException e) {
			throw new IllegalStateException("The settings could not be read", e);
		}
	}

	/** The value of the key, trimmed, or null when the key is missing. */
	public String getString(String key) {
		String value = _settings.getProperty(key);
		return value == null ? null : value.trim();
	}

	/** The value of the key as a number, or 0 when the key is missing or not a number. */
	public int getInteger(String key) {
		try {
			return Integer.parseInt(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** True when the app runs as the content viewer (DistributionService signs in). */
	public boolean isAdobeContentViewer() {
		return Boolean.parseBoolean(getString("AdobeContentViewer"));
	}
}
