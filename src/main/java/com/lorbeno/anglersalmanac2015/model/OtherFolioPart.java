/*
 * A folio part kind with its own ORMLite table and no fields beyond those of FolioPart. Its DAO is
 * created once, on the first getDao call, from the statically injected persistence manager.
 */
package com.lorbeno.anglersalmanac2015.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;

import java.sql.SQLException;

import javax.inject.Inject;

@DatabaseTable
public class OtherFolioPart extends FolioPart {

	@Inject
	static PersistenceManager _persistenceManager;

	private static Dao<OtherFolioPart, String> _dao = null;

	/**
	 * Synchronized so that two first callers cannot both create the DAO. It throws
	 * NullPointerException if called before the static injection.
	 */
	public static synchronized Dao<OtherFolioPart, String> getDao() throws SQLException {
		if (_dao == null) {
			_dao = _persistenceManager.createDao(OtherFolioPart.class);
		}
		return _dao;
	}

	OtherFolioPart() {}
}
