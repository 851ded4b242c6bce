package com.lorbeno.anglersalmanac2015.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.entitlement.EntitlementService;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.persistence.ModelObjectCache;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;

import dagger.ObjectGraph;

import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A stored operation comes back from its DAO as the graph makes it: injected, post-constructed;
 * a paused archive then resumes by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredOperationTest {

	@After
	public void tearDown() {
		TestDatabase.release();
	}

	@Test
	public void storedArchiveComesBackInjectedPostConstructedAndResumesWhenPaused() throws Exception {
		ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
		Folio folio = new Folio("f1", "Folio", Uri.fromFile(Files.createTempDirectory("f1").toFile()), false, null, true,
				Collections.<Article>emptyList());
		folio.persist();
		FolioArchive archive = graph.get(OperationFactory.class).createFolioArchive(folio);
		archive.persist();
		UpdateBuilder<FolioArchive, String> pause = FolioArchive.getDao().updateBuilder();
		pause.updateColumnValue("state", OperationState.PAUSED).where().idEq(archive.getId());
		pause.update();
		// the next load makes a new object from the row, as after a restart of the app
		graph.get(ModelObjectCache.class).clearAll();

		FolioArchive loaded = FolioArchive.getDao().queryForId(archive.getId());

		assertNotSame(archive, loaded);
		assertSame(graph.get(SettingsService.class), loaded._settingsService);
		assertSame(graph.get(EntitlementService.class), loaded._authenticationProvider);
		assertFalse(loaded.shouldPostConstruct());
		// resumed on the background executor: done, it deletes its row
		for (int i = 0; i < 100 && FolioArchive.getDao().countOf() > 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, FolioArchive.getDao().countOf());
		assertFalse(folio.getRoot().exists());
	}
}
