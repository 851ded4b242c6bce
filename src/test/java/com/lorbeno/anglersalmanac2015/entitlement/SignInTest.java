/*
 * Signs in through the graph's EntitlementService against a local HTTP server that StandIn starts.
 * The server's URL is written into the "Endpoints/DirectEntitlement" setting before the service is
 * taken from the graph. The tests cover both request versions, a rejected password, empty
 * credentials that never reach the network, and DirectEntitlementParser on a non-numeric code and
 * on an unknown root element. After each test the server is stopped and the test database
 * released.
 */
package com.lorbeno.anglersalmanac2015.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private HttpServer _server;
	private EntitlementService _service;

	@Before
	public void setUp() throws Exception {
		_server = StandIn.startPublisherServer();
		StandIn.setSetting("Endpoints/DirectEntitlement", StandIn.url(_server));
		_service = MainApplication.getApplication().getApplicationGraph().get(EntitlementService.class);
	}

	@After
	public void tearDown() {
		_server.stop(0);
		TestDatabase.release();
	}

	@Test
	public void signInAgainstTheStandInGivesAToken() throws Exception {
		// Version 2 (the shipped setting) POSTs the credentials payload, version 1 sends GET parameters.
		for (String version : new String[] {"2", "1"}) {
			// Logging out first makes each version's pass start unauthenticated, so
			// isAuthenticated reflects that pass alone.
			_service.logout();
			StandIn.setSetting("Endpoints/DirectEntitlementVersion", version);
			DirectEntitlementResponse response = _service.signIn("angler@example.com", "trout");
			assertEquals(200, response.httpResponseCode);
			assertNotNull(response.token);
			assertTrue(_service.isAuthenticated());
		}
		// The stand-in serves no paid entitlements.
		assertTrue(_service.getEntitlements().isEmpty());
		_service.logout();
		assertFalse(_service.isAuthenticated());
	}

	@Test
	public void aWrongPasswordGivesTheServersErrorCode() throws Exception {
		// With the password "carp" the server answers 401 with the error code InvalidCredentials,
		// and no token is stored.
		DirectEntitlementResponse response = _service.signIn("angler@example.com", "carp");
		assertEquals(401, response.httpResponseCode);
		assertEquals("InvalidCredentials", response.errorCode);
		assertNull(response.token);
		assertFalse(_service.isAuthenticated());
	}

	@Test
	public void anEmptyFieldSendsNoRequest() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free loopback port, and a backlog of 0 uses the system
		// default.
		HttpServer counting = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		counting.createContext("/", exchange -> {
			requests.incrementAndGet();
			// Every request is counted and answered with 503 and no body (length -1), so the test
			// can tell whether a sign-in reached the network.
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		counting.start();
		try {
			StandIn.setSetting("Endpoints/DirectEntitlement", StandIn.url(counting));
			// An empty password or a null email gives -1 without any request, as the count of 0
			// shows; valid credentials then make exactly one request, and a 503 reply leaves the
			// service unauthenticated.
			assertEquals(-1, _service.signIn("angler@example.com", "").httpResponseCode);
			assertEquals(-1, _service.signIn(null, "trout").httpResponseCode);
			assertEquals(0, requests.get());
			assertEquals(503, _service.signIn("angler@example.com", "trout").httpResponseCode);
			assertEquals(1, requests.get());
			assertFalse(_service.isAuthenticated());
		} finally {
			// The server is stopped in finally so that its port is released even when an assertion
			// fails.
			counting.stop(0);
		}
	}

	@Test
	public void aNonNumericResponseCodeDoesNotParse() {
		DirectEntitlementParser parser = MainApplication.getApplication().getApplicationGraph().get(DirectEntitlementParser.class);
		try {
			// "OK" is not a number, and the parser must raise DirectEntitlementParserException
			// with the NumberFormatException as its cause.
			parser.parseSignInResponse(new ByteArrayInputStream(
					"<result httpResponseCode=\"OK\"/>".getBytes(StandardCharsets.UTF_8)));
			fail("parsed");
		} catch (DirectEntitlementParserException expected) {
			assertTrue(expected.getCause() instanceof NumberFormatException);
		}
	}

	@Test
	public void aResponseWithAnUnknownRootEnds() throws Exception {
		final DirectEntitlementParser parser = MainApplication.getApplication().getApplicationGraph().get(DirectEntitlementParser.class);
		final AtomicReference<DirectEntitlementResponse> response = new AtomicReference<DirectEntitlementResponse>();
		// The parse runs on its own daemon thread, joined for at most 10 s, so a parser that never
		// ends fails this test instead of hanging the run or keeping the JVM alive.
		Thread parse = new Thread() {
			public void run() {
				try {
					response.set(parser.parseSignInResponse(new ByteArrayInputStream(
							"<status><authToken>t</authToken></status>".getBytes(StandardCharsets.UTF_8))));
				} catch (DirectEntitlementParserException e) {
					throw new RuntimeException(e);
				}
			}
		};
		parse.setDaemon(true);
		parse.start();
		parse.join(10000);
		assertFalse("still parsing", parse.isAlive());
		// An unknown root such as status yields a response without a token even though authToken
		// is present; if the thread threw instead, response.get() is null and this line fails.
		assertNull(response.get().token);
	}
}
