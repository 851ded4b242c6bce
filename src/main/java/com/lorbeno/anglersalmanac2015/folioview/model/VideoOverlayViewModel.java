package com.lorbeno.anglersalmanac2015.folioview.model;

import com.lorbeno.anglersalmanac2015.foliomodel.VideoOverlay;
import com.lorbeno.anglersalmanac2015.model.Article;

/**
 * The view model of a video overlay: the overlay and the article it belongs to.
 */
public class VideoOverlayViewModel extends ContentViewModel {

	private final VideoOverlay _overlay;

	public VideoOverlayViewModel(VideoOverlay overlay, Article article) {
		super(article);
		_overlay = overlay;
	}

	public VideoOverlay getOverlay() {
		return _overlay;
	}
}
