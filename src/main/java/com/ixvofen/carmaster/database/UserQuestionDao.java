/*
 * Caches a user's question lists as JSON in user_question_list_table, one row per type value.
 * CarMasterListCacheEntity carries the data: its carMasterJson field holds the type key and its
 * content field holds the JSON. saveUserQuestion upserts by type, and findUserQuestion reads the
 * row back, or null.
 */
package com.ixvofen.carmaster.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvofen.carmaster.database.cache.CarMasterListCacheEntity;

/**
 *用户提问问题列表数据库接口
 */
public class UserQuestionDao {

	private UserQuestionDao() {
	}

	private static SQLiteDatabase writableDatabase() {
		return DatabaseHelper.getInstance().getWritableDatabase();
	}

	private static SQLiteDatabase readableDatabase() {
		return DatabaseHelper.getInstance().getReadableDatabase();
	}

	/**
	 * getCarMasterJson() is the lookup key written to type and getContent() is the payload, so
	 * saving the same type twice updates one row.
	 */
	public static void saveUserQuestion(CarMasterListCacheEntity entity) {
		ContentValues values = new ContentValues();
		values.put("type", entity.getCarMasterJson());
		values.put("json_string",entity.getContent());
		Cursor cursor = writableDatabase().query(
				"user_question_list_table",
				null,
				"type = ? ",
				new String[] { entity.getCarMasterJson() },
				null, null, null);
		if (cursor != null && cursor.getCount() > 0) {

			String[] whereArgs = new String[] { entity.getCarMasterJson()};
			writableDatabase().update(
					"user_question_list_table",
					values,
					"type = ? ",
					whereArgs);
			cursor.close();
		} else {
			writableDatabase().insert("user_question_list_table",
					"id", values);
			cursor.close();
		}

	}

	/**
	 * Returns the first row for type, or null. String.valueOf turns a null type into the text
	 * "null", so the lookup runs instead of failing on a null bind.
	 */
	public static CarMasterListCacheEntity findUserQuestion(String type) {
		CarMasterListCacheEntity entity = null;
		String sql = "select * from "
				+ "user_question_list_table"
				+ " where "
				+ "type"
				+ " = ?";
		Cursor cursor = readableDatabase().rawQuery(sql, new String[] { String.valueOf(type) });
		if (cursor.moveToNext()) {
			entity = new CarMasterListCacheEntity();
			entity.setCarMasterJson(cursor.getString(cursor.getColumnIndex("type")));
			entity.setContent(cursor.getString(cursor
					.getColumnIndex("json_string")));
			cursor.close();
		} else {
			cursor.close();
		}
		return entity;
	}

}
