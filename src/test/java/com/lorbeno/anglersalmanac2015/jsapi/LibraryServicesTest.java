package com.lorbeno.anglersalmanac2015.jsapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.entitlement.EntitlementService;
import com.lorbeno.anglersalmanac2015.entitlement.StandIn;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dagger.ObjectGraph;

/** The library web view's services start sign-in, sign-out and archive on the background executor. */
@RunWith(RobolectricTestRunner.class)
public class LibraryServicesTest {

	private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
	private HttpServer _server;

	@After
	public void tearDown() {
		_server.stop(0);
		TestDatabase.release();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// It polls up to 200 times every 25 ms, about five seconds, then asserts once more so a
		// timeout fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(25);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void signInSignOutAndArchiveThroughTheBridgeServices() throws Exception {
		_server = StandIn.startPublisherServer();
		StandIn.setSetting("Endpoints/DirectEntitlement", StandIn.url(_server));
		EntitlementService entitlements = _graph.get(EntitlementService.class);
		// The library web view's bridge, as its page calls it.
		WebView webView = new WebView(MainApplication.getAppContext());
		// Creating the mediator registers the bridge on webView, so the instance itself is not
		// kept.
		new LibraryApiMediator(webView);
		JsApiMediator.JsInterface bridge =
				(JsApiMediator.JsInterface) shadowOf(webView).getJavascriptInterface(JsApiMediator.JS_INTERFACE_NAME);

		bridge.call("authenticationService", "{\"method\":\"signIn\",\"username\":\"angler@example.com\",\"password\":\"trout\"}");
		await(entitlements::isAuthenticated);
		bridge.call("authenticationService", "{\"method\":\"signOut\"}");
		await(() -> !entitlements.isAuthenticated());

		Folio folio = new Folio("f1", "F", Uri.fromFile(Files.createTempDirectory("f1").toFile()), false, null, true,
				Collections.emptyList());
		// The folio is added to the library model so that archive can find it by the id f1.
		_graph.get(LibraryModel.class).addFolio(folio);
		bridge.call("libraryService", "{\"method\":\"archive\",\"folioId\":\"f1\"}");
		// Archiving is seen as done once the folio's root folder has been deleted.
		await(() -> !folio.getRoot().exists());
	}
}
