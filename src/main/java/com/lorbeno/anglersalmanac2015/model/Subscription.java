/*
 * Maps a subscription to its own ORMLite table, keyed by product id, which is its only column. The
 * DAO is built on the first getDao call from the statically injected persistence manager and
 * reused after that.
 */
package com.lorbeno.anglersalmanac2015.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;

import java.sql.SQLException;

import javax.inject.Inject;

@DatabaseTable
public class Subscription {

	@Inject
	static PersistenceManager _persistenceManager;

	private static Dao<Subscription, String> _dao = null;

	public static synchronized Dao<Subscription, String> getDao() throws SQLException {
		if (_dao == null) {
			_dao = _persistenceManager.createDao(Subscription.class);
		}
		return _dao;
	}

	@DatabaseField(id = true, columnName = "productId")
	private String _productId;

	Subscription() {}
}
