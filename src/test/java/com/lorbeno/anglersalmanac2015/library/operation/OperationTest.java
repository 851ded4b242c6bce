/*
 * Checks the life cycle of operations run on an executor that calls each task on the calling
 * thread, so every start finishes before the next assertion. A small Work subclass counts its
 * doWork calls and can throw a preset exception. The work-done signal feeds the shared _done list,
 * which records how many operations ended and in what order. Two further tests use the application
 * graph to parse an article whose folder is absent and to parse a sample folio. Every test frees
 * the database statics afterward.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.util.Log;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.foliomodel.SupportedOrientations;
import com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioXmlReader;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class OperationTest {

	/**
	 * Runs each task inline on the caller's thread, so start() returns only after doWork and the
	 * end signal have run, and state can be asserted without waiting.
	 */
	private static final Executor NOW = Runnable::run;

	private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
	private final List<Operation<?>> _done = new ArrayList<Operation<?>>();

	static class Work extends Operation<Void> {
		int runs;
		/**
		 * When set, doWork throws it after counting the run, which gives the FAILED path an
		 * exception the test can compare by identity.
		 */
		RuntimeException failure;
		Work() {
			super(true);
		}
		@Override
		protected void doWork() {
			runs++;
			if (failure != null) {
				throw failure;
			}
		}
	}

	@After
	public void tearDown() {
		TestDatabase.release();
	}

	@Test
	public void runsOnceAndSignalsCompletionOnce() throws Exception {
		Work work = new Work();
		work.getWorkDoneSignal().add(_done::add);
		work.start(NOW);
		try {
			// A second start must throw DoubleStartException even after the first run ended. The
			// later cancel() on a completed operation leaves it COMPLETED and fires no second end
			// signal.
			work.start(NOW);
			fail("second start accepted");
		}
		catch (Operation.DoubleStartException expected) {
		}
		work.cancel();
		assertEquals(1, work.runs);
		assertEquals(Arrays.asList(work), _done);
		assertEquals(OperationState.COMPLETED, work.getState());
	}

	@Test
	public void failureAndCancelEndTheOperation() throws Exception {
		Work failing = new Work();
		failing.failure = new IllegalStateException("broken");
		failing.getWorkDoneSignal().add(_done::add);
		failing.start(NOW);
		assertEquals(OperationState.FAILED, failing.getState());
		assertSame(failing.failure, failing.getThrowable());

		Work cancelled = new Work();
		cancelled.getWorkDoneSignal().add(_done::add);
		// Cancelling before start means start() never calls doWork, so runs stays 0, yet the end
		// signal still fires. That is why _done lists both operations, in the order they ended.
		cancelled.cancel();
		cancelled.start(NOW);
		assertEquals(0, cancelled.runs);
		assertEquals(OperationState.CANCELLED, cancelled.getState());
		assertNull(cancelled.getThrowable());
		assertEquals(Arrays.asList(failing, cancelled), _done);
	}

	@Test
	public void articleParseOfAMissingManifestFailsAndLogsTheClientEvent() throws Exception {
		// The test never creates this folder under the temp directory, so the article's manifest
		// cannot be opened.
		File root = new File(System.getProperty("java.io.tmpdir"), "no-such-folio");
		Folio folio = new Folio("f1", "F", Uri.fromFile(root), false, null, true,
				Arrays.asList(new Article("a1", "A", "a1", SupportedOrientations.BOTH)));
		Article article = folio.getArticles().get(0);
		ArticleParse parse = _graph.get(OperationFactory.class).createArticleParse(article, false);
		parse.start(NOW);
		assertEquals(OperationState.FAILED, parse.getState());
		assertTrue(parse.getThrowable() instanceof FileNotFoundException);
		assertFalse(article.isParsed());
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DpsLogCategory.CLIENT_EVENT.getTag())) {
			// The OR makes any one matching INFO entry enough, and later client-event entries
			// cannot clear the flag.
			logged |= item.type == Log.INFO && item.msg.contains("MISSING_DATA") && item.msg.contains("articleId=a1");
		}
		assertTrue(logged);
	}

	@Test
	public void folioParseParsesTheFocusedArticleFirstThenTheOthers() throws Exception {
		// The path is relative to the working directory, so the test must run from the folder that
		// holds samples/folio.
		File sample = new File("samples/folio").getAbsoluteFile();
		Folio folio = _graph.get(FolioXmlReader.class).readTopLevelFolioXml(
				new FileInputStream(new File(sample, "Folio.xml")), Uri.fromFile(sample));
		final List<String> parsed = new ArrayList<String>();
		for (Article article : folio.getArticles()) {
			article.getParsedSignal().add(a -> parsed.add(a.getId()));
		}
		// Each article's parsed signal records its id, so the list shows parse order. With 2
		// passed here the assertion expects tackle before cover and rivers, and the folio parse's
		// own end signal fires once.
		FolioParse parse = _graph.get(OperationFactory.class).createFolioParse(folio, 2);
		parse.getWorkDoneSignal().add(_done::add);
		parse.start(NOW);
		assertEquals(OperationState.COMPLETED, parse.getState());
		assertEquals(Arrays.asList("tackle", "cover", "rivers"), parsed);
		assertEquals(1, _done.size());
	}
}
