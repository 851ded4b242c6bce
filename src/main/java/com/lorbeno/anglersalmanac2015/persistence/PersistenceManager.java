/*
 * Hands out ORMLite DAOs backed by the single open helper's connection source, creating each
 * class's table first when absent and attaching the shared ModelObjectCache so that cached
 * entities pass through its injecting put.
 */
package com.lorbeno.anglersalmanac2015.persistence;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PersistenceManager {
	
    @Inject
    ApplicationOpenHelper _helper;
    
    @Inject
    ModelObjectCache _modelObjectCache;

    @Inject
    public PersistenceManager() {}
	
	public <T, ID> Dao<T, ID>  createDao(Class<T> type, Class<ID> idType) throws SQLException
	{
		ConnectionSource cs = _helper.getConnectionSource();
		
		TableUtils.createTableIfNotExists(cs, type);
		Dao<T,ID> newDao = DaoManager.createDao(cs, type);
		
		newDao.setObjectCache(_modelObjectCache);
		
		return newDao;
		
	}
	
	/**
	 * Shortcut for entity classes whose id is a String.
	 */
	public <T> Dao<T, String>  createDao(Class<T> type) throws SQLException
	{
		return createDao(type, String.class);
	}
}
