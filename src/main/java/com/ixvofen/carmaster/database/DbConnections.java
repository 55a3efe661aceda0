/*
 * Wraps the shared helper's writable and readable database in two private static accessors, the
 * same pattern each DAO in this package repeats.
 */
package com.ixvofen.carmaster.database;

import android.database.sqlite.SQLiteDatabase;

/**
 *数据库管理
 */
public class DbConnections {

	private DbConnections() {
	}

	/**写库*/
	private static SQLiteDatabase writableDatabase() {
		return DatabaseHelper.getInstance().getWritableDatabase();
	}

	/**读库*/
	private static SQLiteDatabase readableDatabase() {
		return DatabaseHelper.getInstance().getReadableDatabase();
	}

}
