package com.lorbeno.anglersalmanac2015.library.model;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.library.operation.Operation;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.utils.ModificationKey;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folios of the library, loaded from the database on first use. An operation that owns the
 * library (setOwner) may change it and its folios with its key.
 */
@Singleton
public class LibraryModel extends Operation.Ownable {

	private Map<String, Folio> _folios = null;

	@Inject
	public LibraryModel() {}

	private synchronized Map<String, Folio> folios() {
		if (_folios == null) {
			_folios = new LinkedHashMap<String, Folio>();
			try {
				for (Folio folio : Folio.getDao().queryForAll()) {
					folio.setLibrary(this);
					_folios.put(folio.getId(), folio);
				}
			}
			catch (SQLException e) {
				DpsLog.e(DpsLogCategory.DATABASE, e, "Could not load the library");
			}
		}
		return _folios;
	}

	/**
	 * A snapshot of the library: folio id to folio.
	 */
	public synchronized Map<String, Folio> getFolios() {
		return Collections.unmodifiableMap(new LinkedHashMap<String, Folio>(folios()));
	}

	public synchronized void addFolio(Folio folio) {
		folio.setLibrary(this);
		folios().put(folio.getId(), folio);
	}

	/**
	 * Takes the folios out of the library; the key must be accepted by the library or by each
	 * folio (e.g. the key of an operation owning it).
	 */
	public synchronized void removeFolios(ModificationKey key, List<Folio> folios) {
		for (Folio folio : folios) {
			if (!accepts(key) && !folio.accepts(key)) {
				throw new IllegalArgumentException("Modification key refused for the library");
			}
		}
		for (Folio folio : folios) {
			if (folios().remove(folio.getId()) != null) {
				folio.setLibrary(null);
			}
		}
	}

	/**
	 * Stores every folio of the library.
	 */
	public void persist() throws SQLException {
		for (Folio folio : getFolios().values()) {
			folio.persist();
		}
	}
}
