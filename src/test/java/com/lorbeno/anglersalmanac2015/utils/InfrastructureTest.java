/*
 * Checks the building blocks the jobs rely on, one per test: signal dispatch, HTTP connection
 * setup, XML response parsing, activity tracking, database upgrade and bitmap reference counting.
 * Each test takes its service from the application graph and frees the database statics afterward.
 * The HTTP test runs a loopback server that records each request as one line of method, URI,
 * content type, Accept header and body.
 */
package com.lorbeno.anglersalmanac2015.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.entitlement.DirectEntitlementParser;
import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;
import com.lorbeno.anglersalmanac2015.library.operation.FolioArchive;
import com.lorbeno.anglersalmanac2015.library.operation.OperationFactory;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;
import com.lorbeno.anglersalmanac2015.persistence.UpgradeHelper;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.sun.net.httpserver.HttpServer;

import dagger.ObjectGraph;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rules of the infrastructure that the jobs lean on. */
@RunWith(RobolectricTestRunner.class)
public class InfrastructureTest {

	private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();

	@After
	public void tearDown() {
		TestDatabase.release();
	}

	@Test
	public void signalCallsEachHandlerOnceInOrderAndNotAfterRemoval() {
		final List<String> calls = new ArrayList<String>();
		final SignalFactory.SignalImpl<String> signal = _graph.get(SignalFactory.class).createSignal();
		final Signal.Handler<String> last = new Signal.Handler<String>() {
			public void onDispatch(String s) { calls.add("last " + s); }
		};
		Signal.Handler<String> first = new Signal.Handler<String>() {
			public void onDispatch(String s) { calls.add("first " + s); signal.remove(last); }
		};
		// Trace: first is registered with addOnce and then with add, and last and null are added
		// after it. Dispatching a calls first once, and first removes last before its turn; the
		// null entry throws nothing. By dispatch b first is gone, so only the re-added last runs,
		// giving "first a", "last b". Adding a handler that is already present therefore keeps its
		// once registration.
		signal.addOnce(first);
		signal.add(first);
		signal.add(last);
		signal.add(null);
		signal.dispatch("a");
		signal.add(last);
		signal.dispatch("b");
		assertEquals(Arrays.asList("first a", "last b"), calls);
	}

	@Test
	public void httpUtilsSendsParamsInTheQueryAndThePayloadAsBody() throws Exception {
		final List<String> seen = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
					+ " " + exchange.getRequestHeaders().getFirst("Accept") + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 means the response has no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			HttpUtils http = _graph.get(HttpUtils.class);
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/in";
			// The space in the name becomes +, the & and @ in the value are percent-encoded, and a
			// null value is sent as an empty v=.
			List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("e mail", "a&b@c"), new BasicNameValuePair("v", null));
			List<Header> headers = Arrays.<Header>asList(new BasicHeader("Accept", "application/xml"));
			HttpURLConnection get = http.createConnection(url, params, null, headers, null, "GET", 5000);
			assertTrue(HttpUtils.isHttpSuccessful(get.getResponseCode()));
			HttpURLConnection post = http.createConnection(url, params, "<x>é</x>", headers, "application/xml", "POST", 5000);
			assertEquals(204, post.getResponseCode());
			// Params go in the query for POST as well. GET sends no Content-Type, which shows as
			// null in the line, and an empty body; POST sends the given type and the UTF-8
			// payload.
			assertEquals(Arrays.asList("GET /in?e+mail=a%26b%40c&v= null application/xml ",
					"POST /in?e+mail=a%26b%40c&v= application/xml application/xml <x>é</x>"), seen);

			// With no active network, createConnection returns null instead of a connection.
			shadowOf((ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			assertNull(http.createConnection(url, params, null, headers, null, "GET", 5000));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void xmlParserReadsTextAndSkipsUnknownElements() throws Exception {
		// The extra element has an attribute and nested children, and more comes after the token,
		// so the parser must skip whole subtrees. The entity decodes to t&1.
		String xml = "<result httpResponseCode=\"200\"><extra a=\"1\"><b>x<c/></b></extra><authToken>t&amp;1</authToken><more/></result>";
		assertEquals("t&1", _graph.get(DirectEntitlementParser.class)
				.parseSignInResponse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).token);
	}

	@Test
	public void dpsActivityIsCurrentWhileResumedAndReportsItsLifecycle() {
		final List<String> calls = new ArrayList<String>();
		ActivityLifecycleService service = _graph.get(ActivityLifecycleService.class);
		service.getActivityResumedSignal().add(new Signal.Handler<Activity>() {
			public void onDispatch(Activity a) { calls.add("resumed"); }
		});
		service.getActivityPausedSignal().add(new Signal.Handler<Activity>() {
			public void onDispatch(Activity a) { calls.add("paused"); }
		});
		// setup() takes the activity through create, start and resume, after which it is current.
		// After pause, stop and destroy there is no current activity, and each signal has fired
		// once.
		ActivityController<DpsActivity> controller = Robolectric.buildActivity(DpsActivity.class).setup();
		assertSame(controller.get(), MainApplication.getCurrentActivity());
		controller.pause().stop().destroy();
		assertNull(MainApplication.getCurrentActivity());
		assertEquals(Arrays.asList("resumed", "paused"), calls);
	}

	@Test
	public void upgradeDropsTheTablesThatTheDaosMakeAgain() throws Exception {
		Folio folio = new Folio("f1", "Folio", Uri.parse("file:///tmp/f1"), false, null, true, Collections.<Article>emptyList());
		folio.persist();
		_graph.get(OperationFactory.class).createFolioArchive(folio).persist();
		// Upgrading from version 7 to 8 removes the archive row persisted above, and createDao
		// then gives a table that counts zero rows.
		_graph.get(UpgradeHelper.class).upgradeDatabase(_graph.get(ApplicationOpenHelper.class).getWritableDatabase(), 7, 8);
		assertEquals(0, _graph.get(PersistenceManager.class).createDao(FolioArchive.class).countOf());
	}

	@Test
	public void refCountedBitmapIsRecycledByItsLastRelease() {
		// The bitmap starts with one reference and retain adds a second, so only the second
		// release recycles it.
		RefCountedBitmap bitmap = new RefCountedBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		bitmap.retain();
		bitmap.release();
		assertFalse(bitmap.getBitmap().isRecycled());
		bitmap.release();
		assertTrue(bitmap.getBitmap().isRecycled());
	}
}
