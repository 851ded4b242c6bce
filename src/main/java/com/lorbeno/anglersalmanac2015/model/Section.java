/*
 * A folio part kind stored in its own ORMLite table that adds no fields to FolioPart. Its DAO is
 * created lazily and then reused by all callers.
 */
package com.lorbeno.anglersalmanac2015.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;

import java.sql.SQLException;

import javax.inject.Inject;

@DatabaseTable
public class Section extends FolioPart {

	@Inject
	static PersistenceManager _persistenceManager;

	private static Dao<Section, String> _dao = null;

	/**
	 * Synchronized so that concurrent first calls create only one DAO.
	 */
	public static synchronized Dao<Section, String> getDao() throws SQLException {
		if (_dao == null) {
			_dao = _persistenceManager.createDao(Section.class);
		}
		return _dao;
	}

	Section() {}
}
