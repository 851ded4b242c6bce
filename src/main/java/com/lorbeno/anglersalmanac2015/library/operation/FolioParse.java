package com.lorbeno.anglersalmanac2015.library.operation;

import com.google.common.util.concurrent.MoreExecutors;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Parses the manifests of a folio's articles, the focused one first, then the others in order,
 * each through an ArticleParse run on this operation's thread. Articles already parsed are
 * skipped. The parse fails when the focused article fails; other failed articles are logged
 * (ArticleParse reports them) and stay unparsed.
 */
public class FolioParse extends Operation<FolioParse.Progress> {

	/**
	 * A folio parse reports no intermediate progress: each article's parsed signal tells when it
	 * is ready, the work-done signal when all are.
	 */
	public static final class Progress {
		private Progress() {}
	}

	@Inject
	OperationFactory _operationFactory;

	private final Folio _folio;
	private final int _focusIndex;

	FolioParse(Folio folio, int focusIndex) {
		super(true);
		_folio = folio;
		_focusIndex = focusIndex;
	}

	public String getFolioId() {
		return _folio.getId();
	}

	@Override
	protected void doWork() throws Throwable {
		List<Article> articles = new ArrayList<Article>(_folio.getArticles());
		if (_focusIndex > 0 && _focusIndex < articles.size()) {
			articles.add(0, articles.remove(_focusIndex));
		}
		boolean focused = true;
		for (Article article : articles) {
			if (isCancelled()) {
				return;
			}
			if (!article.isParsed()) {
				ArticleParse parse = _operationFactory.createArticleParse(article, _folio.isRightBinding());
				parse.start(MoreExecutors.directExecutor());
				if (parse.getThrowable() != null) {
					if (focused) {
						throw parse.getThrowable();
					}
					DpsLog.w(DpsLogCategory.FOLIO_PROCESSING, "Article %s of folio %s could not be parsed", article.getId(), _folio.getId());
				}
			}
			focused = false;
		}
	}
}
