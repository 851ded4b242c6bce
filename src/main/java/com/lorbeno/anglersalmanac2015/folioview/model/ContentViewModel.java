package com.lorbeno.anglersalmanac2015.folioview.model;

import com.lorbeno.anglersalmanac2015.model.Article;

/**
 * The view model of one piece of an article's content.
 */
public class ContentViewModel {

	private final Article _article;

	public ContentViewModel(Article article) {
		_article = article;
	}

	public Article getArticle() {
		return _article;
	}
}
