/*
 * Singleton that opens the shared helper's database once and keeps its writable and readable
 * handles, plus a static close that shuts the helper down.
 */
package com.ixvofen.carmaster.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理器类
 * 
 */
public class DatabaseManager {

	private SQLiteDatabase writableDb = null;
	private SQLiteDatabase readableDb = null;

	private DatabaseHelper databaseHelper;
	private static DatabaseManager instance = null;

	private DatabaseManager() {
	}

	/**
	 * The first call opens the database, which may run onCreate or onUpgrade; later calls return
	 * the same instance and handles.
	 */
	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance();
			SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
			SQLiteDatabase readableDb = dbHelper.getReadableDatabase();

			instance = new DatabaseManager();
			instance.writableDb = writableDb;
			instance.readableDb = readableDb;
			instance.databaseHelper = dbHelper;
		}
		return instance;
	}

	/**
	 * Does nothing before the first getInstance. Otherwise it closes the helper and the database
	 * that helper cached, which the DAOs here also obtain from it.
	 */
	public static void close() {
		if (instance != null) {
			instance.databaseHelper.close();
		}
	}
}
