package com.lorbeno.anglersalmanac2015.distribution;

import com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.model.Orientation;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The content viewer's account and its distribution server, which serves the folio preview images.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
	private final SettingsService _settingsService;
	private volatile boolean _authenticated = false;

	@Inject
	public DistributionService(SettingsService settingsService) {
		_settingsService = settingsService;
	}

	@Override
	public boolean isAuthenticated() {
		return _authenticated;
	}

	@Override
	public void logout() {
		_authenticated = false;
	}

	/**
	 * The URL of a folio's preview image: {@code <Endpoints/Distribution>/previews/<folioId>/<portrait|landscape>.png?width=<width>}.
	 */
	public String getPreviewImageUrl(String folioId, Orientation orientation, int width) {
		String endpoint = _settingsService.getString("Endpoints/Distribution");
		if(endpoint.endsWith("/")) endpoint = endpoint.substring(0, endpoint.length() - 1);
		return String.format(Locale.US, "%s/previews/%s/%s.png?width=%d", endpoint, folioId,
				orientation == Orientation.LANDSCAPE ? "landscape" : "portrait", width);
	}
}
