package com.lorbeno.anglersalmanac2015.persistence.datatypes;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;
import com.lorbeno.anglersalmanac2015.library.operation.FolioArchive;
import com.lorbeno.anglersalmanac2015.library.operation.Operation;

import java.sql.SQLException;

/**
 * Stores an Operation field as the operation's id; it loads back the operations that are rows
 * (FolioArchive), others come back null.
 */
public class OperationType extends BaseDataType {

	private static final OperationType _singleton = new OperationType();

	public static OperationType getSingleton() {
		return _singleton;
	}

	private OperationType() {
		// isValidForField: fields of this class or of a subclass
		super(SqlType.STRING, new Class<?>[] { Operation.class });
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		return (javaObject == null) ? null : ((Operation<?>) javaObject).getId();
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		return (sqlArg == null) ? null : FolioArchive.getDao().queryForId((String) sqlArg);
	}

	@Override
	public Object parseDefaultString(FieldType fieldType, String defaultStr) {
		return defaultStr;
	}

	@Override
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
		return results.getString(columnPos);
	}
}
