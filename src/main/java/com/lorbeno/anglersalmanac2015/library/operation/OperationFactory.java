/*
 * Builds operations for callers in two ways. FolioParse and ArticleParse take constructor
 * arguments, so they are made with new and then injected from the graph. FolioArchive and SignOut
 * come from the graph itself. Every one is post-constructed before it is returned.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.ObjectGraph;

/**
 * Creates operations injected from the application graph and post-constructed, ready to start.
 */
@Singleton
public class OperationFactory {

	@Inject
	ObjectGraph _graph;

	@Inject
	public OperationFactory() {}

	/**
	 * Parses the folio's articles, the one at focusIndex first.
	 */
	public FolioParse createFolioParse(Folio folio, int focusIndex) {
		FolioParse operation = new FolioParse(folio, focusIndex);
		// This must come before start, because FolioParse.doWork uses the injected
		// _operationFactory to make its article parses.
		_graph.inject(operation);
		operation.postConstruct();
		return operation;
	}

	public ArticleParse createArticleParse(Article article, boolean isRightBinding) {
		ArticleParse operation = new ArticleParse(article, isRightBinding);
		_graph.inject(operation);
		operation.postConstruct();
		return operation;
	}

	public FolioArchive createFolioArchive(Folio folio) {
		FolioArchive operation = _graph.get(FolioArchive.class);
		operation.setFolio(folio);
		operation.postConstruct();
		return operation;
	}

	public SignOut createSignOut() {
		SignOut operation = _graph.get(SignOut.class);
		operation.postConstruct();
		return operation;
	}
}
