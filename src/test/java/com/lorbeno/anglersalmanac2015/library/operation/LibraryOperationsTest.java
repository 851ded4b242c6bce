/*
 * Runs library operations synchronously by starting them on NOW, so their final state can be
 * asserted right after start. Folios are built in temp folders, updated through setters that
 * require the modification key read by reflection, added to the LibraryModel and persisted. The
 * cases are archive, sign-out with an entitlement server that answers, sign-out with one that
 * fails or with no network, and the stack download manager. Tests that need entitlements use their
 * own loopback server and point DirectEntitlement at it.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager;
import com.lorbeno.anglersalmanac2015.entitlement.StandIn;
import com.lorbeno.anglersalmanac2015.foliomodel.AudioOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.SupportedOrientations;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.ContentImpl;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.vo.FolioDescriptor;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;
import com.lorbeno.anglersalmanac2015.utils.ModificationKey;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class LibraryOperationsTest {

	/**
	 * This executor runs each task on the calling thread before execute returns.
	 */
	private static final Executor NOW = Runnable::run;

	private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
	private final LibraryModel _library = _graph.get(LibraryModel.class);
	private HttpServer _server;

	@After
	public void tearDown() {
		if (_server != null) _server.stop(0);
		TestDatabase.release();
	}

	/** A folio of the library with one article, in a folder of its own, persisted. */
	private Folio folio(String id, String productId, String entitlementType) throws Exception {
		File root = Files.createTempDirectory(id).toFile();
		Folio folio = new Folio(id, id, Uri.fromFile(root), false, productId, false,
				Arrays.asList(new Article(id + "-a", "A", "a", SupportedOrientations.BOTH)));
		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.entitlementType = entitlementType;
		// The descriptor's entitlementType is copied into the folio. The key is the folio's own,
		// read by reflection.
		folio.updateWith(key(folio), descriptor);
		_library.addFolio(folio);
		folio.persist();
		return folio;
	}

	private static ModificationKey key(ContentImpl content) throws ReflectiveOperationException {
		// modificationKey is private to ContentImpl, and setters such as setInstalled and
		// updateWith take it as proof of access.
		Field field = ContentImpl.class.getDeclaredField("modificationKey");
		field.setAccessible(true);
		return (ModificationKey) field.get(content);
	}

	@Test
	public void archivingAnInstalledFolioResetsItStopsItsAudioAndLeavesNoRow() throws Exception {
		Folio folio = folio("f1", null, null);
		Article article = folio.getArticles().get(0);
		File song = new File(folio.getRoot(), "a/song.mp3");
		song.getParentFile().mkdirs();
		Files.write(song.toPath(), new byte[] {1});
		folio.setInstalled(key(folio), true);
		article.setInstalled(key(folio), true);
		// The song is registered with a 60 000 ms duration so the shadow media player can prepare
		// and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		AudioOverlay audio = new AudioOverlay();
		audio.id = "song";
		audio.uri = Uri.fromFile(song);
		MediaPlaybackManager media = _graph.get(MediaPlaybackManager.class);
		media.play(article, audio, "Song");
		Download download = new Download();
		download.setOwner(folio);
		// A download owned by this folio is monitored by the archive's download manager, so the
		// archive has a running download to cancel.
		_graph.get(FolioArchive.class)._downloadManager.monitor(download);

		FolioArchive archive = _graph.get(OperationFactory.class).createFolioArchive(folio);
		archive.start(NOW);

		assertEquals(OperationState.COMPLETED, archive.getState());
		assertFalse(folio.isInstalled());
		assertFalse(article.isInstalled());
		assertFalse(song.exists());
		assertFalse(media.isPlaying(article, audio));
		assertTrue(download.isCancelled());
		// Archiving leaves no row in the archive table, but the folio stays in the library map.
		assertEquals(0, FolioArchive.getDao().countOf());
		assertTrue(_library.getFolios().containsKey("f1"));
	}

	@Test
	public void signOutUpdatesTheEntitledFoliosAndClearsTheOthers() throws Exception {
		// Paid entitlements come only from this test's own server.
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// This serves a single entitlement, a purchase of product p1.
		_server.createContext("/entitlements", exchange -> {
			byte[] body = ("<result httpResponseCode=\"200\"><entitlements><entitlement productId=\"p1\" type=\"purchase\""
					+ " subscriberId=\"s1\" subscriberType=\"print\"/></entitlements></result>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		_server.start();
		StandIn.setSetting("Endpoints/DirectEntitlement", StandIn.url(_server));
		Folio entitled = folio("f1", "p1", null);
		// f2's product p2 is not in the answer, so its purchase type is cleared to "". f3 has no
		// product, so its integrator type is expected to stay.
		Folio cleared = folio("f2", "p2", "purchase");
		Folio noProduct = folio("f3", null, "integrator");

		SignOut signOut = _graph.get(OperationFactory.class).createSignOut();
		signOut.start(NOW);

		assertEquals(OperationState.COMPLETED, signOut.getState());
		assertEquals("purchase", entitled.getEntitlementType());
		assertEquals("", cleared.getEntitlementType());
		assertEquals("integrator", noProduct.getEntitlementType());
		// The rows read back from the database must match the in-memory folios.
		assertEquals("purchase", Folio.getDao().queryForId("f1").getEntitlementType());
		assertEquals("", Folio.getDao().queryForId("f2").getEntitlementType());
	}

	@Test
	public void signOutWithoutEntitlementsClearsOnlyIntegratorOnes() throws Exception {
		// First the fetch fails (the server answers 500), then there is no network.
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path answers 500 with no body, because -1 means no response body.
		_server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		_server.start();
		StandIn.setSetting("Endpoints/DirectEntitlement", StandIn.url(_server));
		ConnectivityManager connectivity = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int run = 0; run < 2; run++) {
			// The second run removes the active network, so the fetch cannot even be tried.
			if (run == 1) shadowOf(connectivity).setActiveNetworkInfo(null);
			// Ids change per run so the folios of the two runs do not collide in the database.
			Folio integrator = folio("i" + run, "p1", "integrator");
			Folio purchased = folio("p" + run, "p2", "purchase");

			_graph.get(OperationFactory.class).createSignOut().start(NOW);

			// In both runs the integrator type is cleared and the purchase type is kept.
			assertEquals("", integrator.getEntitlementType());
			assertEquals("purchase", purchased.getEntitlementType());
			assertEquals("", Folio.getDao().queryForId("i" + run).getEntitlementType());
		}
	}

	@Test
	public void theDownloadManagerCancelsAllButTheTop() throws Exception {
		DownloadManager manager = new StackDownloadManager(MainApplication.getApplication());
		Download[] downloads = {new Download(), new Download(), new Download(), new Download()};
		// Four downloads are monitored in order. The last one monitored is the top of the stack
		// and is the only one left running.
		for (Download download : downloads) manager.monitor(download);
		manager.clearDownloadQueueExceptTop();
		for (int i = 0; i < 3; i++) assertTrue(downloads[i].isCancelled());
		assertFalse(downloads[3].isCancelled());
	}

	/**
	 * This is a minimal concrete download: doWork does nothing, so only its cancel state matters
	 * to the tests.
	 */
	static class Download extends BaseFolioDownload<Void> {
		Download() {
			super(true);
		}
		@Override
		protected void doWork() {
		}
	}
}
