/*
 * Checks the ownership rule on folio and article changes. A change passes only with the
 * ModificationKey of the operation that currently owns the content, or owns the library holding
 * it; otherwise it is refused with IllegalArgumentException. Owner is a do-nothing operation that
 * exposes its key, and assertRefused wraps each change that must fail. A last test persists a
 * folio and reloads it through a new LibraryModel.
 */
package com.lorbeno.anglersalmanac2015.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.lorbeno.anglersalmanac2015.foliomodel.SupportedOrientations;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.library.operation.Operation;
import com.lorbeno.anglersalmanac2015.model.vo.FolioDescriptor;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;
import com.lorbeno.anglersalmanac2015.utils.ModificationKey;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentImplTest {

	/** An operation that only holds its key, to own content. */
	static class Owner extends Operation<Void> {
		Owner() {
			super(true);
		}
		@Override
		protected void doWork() {}
		/**
		 * Exposes the protected key that the content checks each change against.
		 */
		ModificationKey key() {
			return _key;
		}
	}

	@After
	public void tearDown() {
		TestDatabase.release();
	}

	private static Folio folio(File root) {
		// A null root gives a null Uri. The article's third argument is its folder under the folio
		// root, as the reload test shows with /data/folio/one.
		return new Folio("f1", "Folio", root == null ? null : Uri.fromFile(root), false, "p1", false,
				Arrays.asList(new Article("a1", "One", "one", SupportedOrientations.BOTH)));
	}

	private static void assertRefused(Runnable change) {
		try {
			change.run();
			fail("change with a foreign key accepted");
		}
		catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void refusesForeignKeysAndAcceptsTheOwnersKeyWhileItOwns() throws Exception {
		final Folio folio = folio(null);
		final Article article = folio.getArticles().get(0);
		assertRefused(() -> folio.setInstalled(new ModificationKey(), true));
		assertRefused(() -> folio.setInstalled(null, true));
		final Owner owner = new Owner();
		// Before owning anything, even an operation's own key is refused. Owning the folio then
		// lets that key change the folio's article as well.
		assertRefused(() -> article.setViewable(owner.key(), true));

		owner.setOwner(folio);
		assertSame(owner, folio.getCurrentStateChangingOperation());
		folio.setVolumeId(owner.key(), "internal");
		article.setInstalled(owner.key(), true);

		// Running the operation to completion on an inline executor ends its ownership, so the
		// same key is refused right after.
		owner.start(Runnable::run);
		assertNull(folio.getCurrentStateChangingOperation());
		assertRefused(() -> folio.setViewable(owner.key(), true));
	}

	@Test
	public void theLibrarysOwnerMayUpdateItsFolios() {
		LibraryModel library = new LibraryModel();
		final Folio folio = folio(null);
		library.addFolio(folio);
		Owner owner = new Owner();
		final FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.id = "f1";
		descriptor.entitlementType = "integrator";
		assertRefused(() -> folio.updateWith(owner.key(), descriptor));
		owner.setOwner(library);
		// updateWith returns true when the descriptor changed the folio, and false when applying
		// the same descriptor again changes nothing.
		assertTrue(folio.updateWith(owner.key(), descriptor));
		assertFalse(folio.updateWith(owner.key(), descriptor));
		assertEquals("integrator", folio.getEntitlementType());
		// Once the folio leaves the library, the library's owner no longer covers it.
		library.removeFolios(owner.key(), Collections.singletonList(folio));
		assertTrue(library.getFolios().isEmpty());
		assertRefused(() -> folio.updateWith(owner.key(), descriptor));
	}

	@Test
	public void persistedFolioComesBackInTheLibraryWithItsArticles() throws Exception {
		Folio folio = folio(new File("/data/folio"));
		folio.setScrollPosition(new ScrollPosition(0));
		folio.persist();
		// Clearing both DAO object caches forces the new LibraryModel to build fresh objects from
		// the rows, so the asserts test what was actually stored.
		Folio.getDao().clearObjectCache();
		Article.getDao().clearObjectCache();

		Folio stored = new LibraryModel().getFolios().get("f1");
		assertEquals("Folio", stored.getTitle());
		assertEquals(new ScrollPosition(0), stored.getScrollPosition());
		assertEquals(new File("/data/folio/one"), stored.getArticles().get(0).getRoot());
		assertSame(stored, stored.getArticles().get(0).getFolio());
		stored.unpersist();
		assertTrue(new LibraryModel().getFolios().isEmpty());
	}
}
