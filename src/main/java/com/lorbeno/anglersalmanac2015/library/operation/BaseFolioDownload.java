package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;

import javax.inject.Inject;

/**
 * Base of the operations that download a folio's content. A folio whose current operation is one
 * of these is downloading.
 */
public abstract class BaseFolioDownload<P> extends Operation<P> {

	@Inject
	static PersistenceManager _persistenceManager;

	protected BaseFolioDownload(boolean failureIsTerminal) {
		super(failureIsTerminal);
	}

	/**
	 * Downloads keep their rows (progress, parts) through this manager.
	 */
	protected static PersistenceManager getPersistenceManager() {
		return _persistenceManager;
	}
}
