package com.lorbeno.anglersalmanac2015.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Upgrades the database to a new schema the plainest way: it drops the app's tables, and
 * PersistenceManager.createDao creates them again, empty, as the model classes now map them.
 */
@Singleton
public class UpgradeHelper {

	@Inject
	public UpgradeHelper() {
	}

	public void upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion) {
		List<String> tables = new ArrayList<String>();
		Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
				+ " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		for (String table : tables) {
			database.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
		}
	}
}
