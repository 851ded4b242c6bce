package com.lorbeno.anglersalmanac2015.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.support.ConnectionSource;
import com.lorbeno.anglersalmanac2015.R;
import com.lorbeno.anglersalmanac2015.persistence.datatypes.FolioPartType;
import com.lorbeno.anglersalmanac2015.persistence.datatypes.OperationType;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Only one helper may exist per process. A second construction throws, so obtain it through
 * Dagger, which builds it once as a singleton.
 */
@Singleton
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "com.lorbeno.anglersalmanac2015.db";
	/**
	 * Raising this number makes Android call onUpgrade with the stored version and this one on the
	 * next open.
	 */
	private static final int DATABASE_VERSION = 7;
	
	private static final AtomicInteger _instanceCount = new AtomicInteger(0);
	
	@Inject
	UpgradeHelper _upgradeHelper;
	
	@Inject
	public ApplicationOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
		
		int count = _instanceCount.incrementAndGet();
		
		// The count is decremented before throwing, so a rejected attempt leaves the count at 1
		// for the surviving instance.
		if(count != 1)
		{
			_instanceCount.decrementAndGet();
			throw new IllegalStateException("Only one instance of ApplicationOpenHelper should exist. Use Dagger Injection!");
		}
		
		// The custom persisters are registered globally here, before any DAO maps fields of these
		// types through this helper.
		DataPersisterManager.registerDataPersisters(FolioPartType.getSingleton());
		DataPersisterManager.registerDataPersisters(OperationType.getSingleton());
	}

	/**
	 * This is here for when the application SQLite schema has changed and a database needs to be upgraded.
	 * @param sqLiteDatabase
	 * @param connectionSource
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		
		// _upgradeHelper is injected only after the constructor returns. This is safe because
		// onUpgrade runs when the database is opened, not during construction.
		_upgradeHelper.upgradeDatabase(sqLiteDatabase, oldVersion, newVersion);
	}

	/**
	 * Schema changes are handled by com.lorbeno.anglersalmanac2015.persistence.UpgradeHelper;
	 * nothing is done when onCreate is called on a new empty database.
	 * 
	 * @param database
	 * @param connectionSource
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
	}
}
