/*
 * Checks the application object that Robolectric builds from the manifest. Its Dagger graph must
 * validate, give out a single SettingsService and fill the one static @Inject field of each class
 * listed in ApplicationModule's staticInjections. The module's authentication provider must
 * resolve to the graph's EntitlementService, and its image loader must key the disc cache by URI
 * path without the query. Each test reaches the graph through MainApplication.getApplication(),
 * and tearDown clears the process-wide state that a test may leave behind.
 */
package com.lorbeno.anglersalmanac2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.entitlement.EntitlementService;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.Module;
import dagger.ObjectGraph;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.inject.Inject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as Android starts it: MainApplication, its graph and the module's providers. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@After
	public void tearDown() {
		// ImageLoader is one instance shared by every test in the process, so it is destroyed only
		// when a test initialised it, and the next test starts without one.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		TestDatabase.release();
	}

	@Test
	public void startsWithItsGraphAndFillsEveryStaticInjection() throws Exception {
		MainApplication app = MainApplication.getApplication();
		assertSame(RuntimeEnvironment.getApplication(), app);
		ObjectGraph graph = app.getApplicationGraph();
		graph.validate();
		// Getting the same instance on two calls shows that SettingsService is bound as a
		// singleton, not built on each request.
		assertSame(graph.get(SettingsService.class), graph.get(SettingsService.class));
		// Each listed class must declare exactly one static @Inject field, and that field must be
		// non-null once the graph has started; a class with none or with two fails the count check
		// below, with its name as the message.
		for (Class<?> type : ApplicationModule.class.getAnnotation(Module.class).staticInjections()) {
			int fields = 0;
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.isAnnotationPresent(Inject.class)) {
					// The injected statics may be private, so access is opened before the
					// reflective read of the static value (the null receiver).
					field.setAccessible(true);
					assertNotNull(type.getName() + "." + field.getName(), field.get(null));
					fields++;
				}
			}
			assertEquals(type.getName(), 1, fields);
		}
	}

	@Test
	public void authenticationProviderOfTheShippedSettingsIsTheEntitlementService() {
		ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
		ApplicationModule module = new ApplicationModule(MainApplication.getApplication());
		// A fresh module is built so the provider method runs directly with the graph's settings;
		// what it returns must still be the graph's single EntitlementService, not a new object.
		assertSame(graph.get(EntitlementService.class), module.provideAuthenticationProvider(graph.get(SettingsService.class)));
	}

	@Test
	public void imageLoaderNamesUrisThatDifferOnlyInTheirQueryAlike() {
		DiscCacheAware cache = new ApplicationModule(MainApplication.getApplication()).provideImageLoader().getDiscCache();
		// URIs that differ only in their query, or only in having one at all, must map to the same
		// cache file, while a different path (a.jpg against b.jpg) must map to a different one.
		assertEquals(cache.get("http://127.0.0.1/img/a.jpg?t=1"), cache.get("http://127.0.0.1/img/a.jpg?t=2"));
		assertEquals(cache.get("http://127.0.0.1/img/a.jpg"), cache.get("http://127.0.0.1/img/a.jpg?t=2"));
		assertNotEquals(cache.get("http://127.0.0.1/img/a.jpg?t=1"), cache.get("http://127.0.0.1/img/b.jpg?t=1"));
	}
}
