package com.lorbeno.anglersalmanac2015.library.operation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.entitlement.EntitlementService;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.persistence.ModelObjectCache;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;

import dagger.ObjectGraph;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stored operation comes back from its DAO as the graph makes it: injected, post-constructed. */
@RunWith(RobolectricTestRunner.class)
public class StoredOperationTest {

	@After
	public void tearDown() {
		TestDatabase.release();
	}

	@Test
	public void storedArchiveComesBackInjectedAndPostConstructed() throws Exception {
		ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
		Folio folio = new Folio("f1", "Folio", Uri.parse("file:///tmp/f1"), false, null, true, Collections.<Article>emptyList());
		folio.persist();
		FolioArchive archive = graph.get(OperationFactory.class).createFolioArchive(folio);
		archive.persist();
		// the next load makes a new object from the row, as after a restart of the app
		graph.get(ModelObjectCache.class).clearAll();

		FolioArchive loaded = FolioArchive.getDao().queryForId(archive.getId());

		assertNotSame(archive, loaded);
		assertSame(graph.get(SettingsService.class), loaded._settingsService);
		assertSame(graph.get(EntitlementService.class), loaded._authenticationProvider);
		assertFalse(loaded.shouldPostConstruct());
	}
}
