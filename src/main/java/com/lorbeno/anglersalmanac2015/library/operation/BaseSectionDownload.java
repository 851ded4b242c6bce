/*
 * Holds one PersistenceManager shared by all subclasses, read through getPersistenceManager; the
 * static field stays null until injected.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;

import javax.inject.Inject;

public class BaseSectionDownload {

	@Inject
	static PersistenceManager _persistenceManager;

	protected static PersistenceManager getPersistenceManager() {
		return _persistenceManager;
	}
}
