/*
 * Compiles the publisher server stub from its source into a new temp folder, loads it with a fresh
 * class loader whose parent is the system loader, and starts it through its static start method on
 * port 0. url builds a base address from the address the returned server is bound to, and
 * setSetting writes straight into the private Properties of the running app's SettingsService.
 * Tests start a server, point an endpoint setting at url(server), and stop the server themselves.
 */
package com.lorbeno.anglersalmanac2015.entitlement;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.tools.ToolProvider;

/**
 * Test helpers: the stand-in server of stubs/server (compiled from its source) on a free loopback
 * port, and settings pointed at a server.
 */
public final class StandIn {

	private StandIn() {
	}

	/** Starts stubs/server/PublisherServer accepting angler@example.com / trout. */
	public static HttpServer startPublisherServer() throws Exception {
		File dir = Files.createTempDirectory("standin").toFile();
		File creds = new File(dir, "creds.txt");
		Files.write(creds.toPath(), "angler@example.com:trout\n".getBytes(StandardCharsets.UTF_8));
		File source = new File("stubs/server/PublisherServer.java").getAbsoluteFile();
		// The compiler's run returns 0 on success. Null streams send its diagnostics to the
		// process's standard streams.
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath()) != 0) {
			throw new IllegalStateException("stand-in server does not compile");
		}
		ClassLoader loader = new URLClassLoader(new java.net.URL[] {dir.toURI().toURL()}, ClassLoader.getSystemClassLoader());
		// The arguments are port 0, the credentials file and the output folder. The caller owns
		// the returned HttpServer and must stop it.
		return (HttpServer) loader.loadClass("PublisherServer").getMethod("start", int.class, File.class, File.class)
				.invoke(null, 0, creds, dir);
	}

	public static String url(HttpServer server) {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	/** Overrides a setting of the running app's SettingsService. */
	public static void setSetting(String key, String value) throws ReflectiveOperationException {
		SettingsService settings = MainApplication.getApplication().getApplicationGraph().get(SettingsService.class);
		// _settings is changed in place, so the override holds for the lifetime of this
		// application instance.
		Field field = SettingsService.class.getDeclaredField("_settings");
		field.setAccessible(true);
		((Properties) field.get(settings)).setProperty(key, value);
	}
}
