/*
 * Maps a FolioPart field to a string column for ORMLite: writing stores the part's id, and reading
 * turns the stored string back into a part by querying the part tables one after another.
 */
package com.lorbeno.anglersalmanac2015.persistence.datatypes;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.FolioPart;
import com.lorbeno.anglersalmanac2015.model.OtherFolioPart;
import com.lorbeno.anglersalmanac2015.model.Section;

import java.sql.SQLException;

/**
 * Stores a FolioPart field as the part's local storage id and loads it back from the parts'
 * tables.
 */
public class FolioPartType extends BaseDataType {

	/**
	 * Holds no state, so this one instance can serve every field that uses this type.
	 */
	private static final FolioPartType _singleton = new FolioPartType();

	public static FolioPartType getSingleton() {
		return _singleton;
	}

	private FolioPartType() {
		// isValidForField: fields of this class or of a subclass
		super(SqlType.STRING, new Class<?>[] { FolioPart.class });
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		return (javaObject == null) ? null : ((FolioPart) javaObject).getLocalStorageId();
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		String id = (String) sqlArg;
		if (id == null) {
			return null;
		}
		// The tables are tried in the order Article, Section, OtherFolioPart, and the first row
		// with the id wins; an id found in none of them loads as null.
		FolioPart part = Article.getDao().queryForId(id);
		if (part == null) {
			part = Section.getDao().queryForId(id);
		}
		if (part == null) {
			part = OtherFolioPart.getDao().queryForId(id);
		}
		return part;
	}

	@Override
	public Object parseDefaultString(FieldType fieldType, String defaultStr) {
		return defaultStr;
	}

	@Override
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
		// The raw column is read as a string for sqlArgToJava to resolve; a SQL NULL becomes null
		// there.
		return results.getString(columnPos);
	}
}
