package com.lorbeno.anglersalmanac2015.persistence;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.lorbeno.anglersalmanac2015.ApplicationModule;

import dagger.Module;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database hygiene for Robolectric, which starts a new application for every test in one JVM:
 * ORMLite's OpenHelperManager keeps the open helper in a static, ApplicationOpenHelper refuses a
 * second instance, and classes such as FolioArchive cache their DAO in a static. Every test that
 * starts the app (each one does: injectStatics builds the helper) calls release() in its @After.
 */
public final class TestDatabase {

	private TestDatabase() {
	}

	public static void release() {
		try {
			Field helper = OpenHelperManager.class.getDeclaredField("helper");
			helper.setAccessible(true);
			while (helper.get(null) != null) {
				OpenHelperManager.releaseHelper();
			}
			Field count = ApplicationOpenHelper.class.getDeclaredField("_instanceCount");
			count.setAccessible(true);
			((AtomicInteger) count.get(null)).set(0);
			DaoManager.clearCache();
			Module module = ApplicationModule.class.getAnnotation(Module.class);
			List<Class<?>> classes = new ArrayList<Class<?>>(Arrays.asList(module.injects()));
			classes.addAll(Arrays.asList(module.staticInjections()));
			for (Class<?> type : classes) {
				for (Field field : type.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && Dao.class.isAssignableFrom(field.getType())) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
