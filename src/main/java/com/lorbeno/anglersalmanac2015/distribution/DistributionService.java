package com.lorbeno.anglersalmanac2015.distribution;

import com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.utils.UriUtils;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The content viewer's account and its distribution server, which serves the folio preview images.
 * The app has no content-viewer sign-in, so the account is never signed in.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
	private final SettingsService _settingsService;

	@Inject
	public DistributionService(SettingsService settingsService) {
		_settingsService = settingsService;
	}

	@Override
	public boolean isAuthenticated() {
		return false;
	}

	@Override
	public void logout() {
	}

	/**
	 * The URL of a folio's preview image: {@code <Endpoints/Distribution>/previews/<folioId>/<portrait|landscape>.png?width=<width>}.
	 */
	public String getPreviewImageUrl(String folioId, Orientation orientation, int width) {
		String path = String.format(Locale.US, "previews/%s/%s.png?width=%d", folioId,
				orientation == Orientation.LANDSCAPE ? "landscape" : "portrait", width);
		return UriUtils.combinePathParts(_settingsService.getString("Endpoints/Distribution"), path);
	}
}
