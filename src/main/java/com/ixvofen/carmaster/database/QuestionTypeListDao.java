/*
 * Caches per-category question lists as JSON strings in question_type_list_table, keyed by the
 * pair of category_id and is_star. saveQuestionTypeList looks for that pair, then updates the row
 * or inserts one. findQuestionTypeList reads the first matching row back into a
 * QuestionTypeListCacheEntity. Handles come from the shared helper on each call.
 */
package com.ixvofen.carmaster.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvofen.carmaster.database.cache.QuestionTypeListCacheEntity;

/**
 *问题列表数据库接口
 */
public class QuestionTypeListDao {

	private QuestionTypeListDao() {
	}

	private static SQLiteDatabase writableDatabase() {
		return DatabaseHelper.getInstance().getWritableDatabase();
	}

	private static SQLiteDatabase readableDatabase() {
		return DatabaseHelper.getInstance().getReadableDatabase();
	}

	/**
	 * Upsert on the pair (category_id, is_star): a second save with the same pair overwrites
	 * json_string instead of adding a row. is_star is bound in its string form through + "".
	 */
	public static void saveQuestionTypeList(QuestionTypeListCacheEntity entity) {
		ContentValues values = new ContentValues();
		values.put("is_star",
				entity.getIsStar());
		values.put("category_id",
				entity.getCategoryId());
		values.put("json_string",
				entity.getCategoryJson());

		Cursor cursor = writableDatabase().query(
				"question_type_list_table",
				null,
				"category_id = ? and "
						+ "is_star"
						+ " = ? ",
				new String[] { entity.getCategoryId(), entity.getIsStar() + "" },
				null, null, null);
		// The cursor is closed in both branches, after the write.
		if (cursor != null && cursor.getCount() > 0) {
			String[] whereArgs = new String[] { entity.getCategoryId() + "",
					entity.getIsStar() + "" };
			writableDatabase().update(
					"question_type_list_table",
					values,
					"category_id = ? and "
							+ "is_star"
							+ " = ? ", whereArgs);
			cursor.close();
		} else {
			writableDatabase().insert("question_type_list_table",
					"category_id", values);
			cursor.close();
		}

	}

	/**
	 * categoryId is an int and goes straight into the SQL text, while is_star is bound. For (12,
	 * "1") the query is category_id = 12 and is_star = '1', and the text affinity of category_id
	 * turns 12 into '12' for the comparison. Returns null when no row matches.
	 */
	public static QuestionTypeListCacheEntity findQuestionTypeList(int categoryId,
													   String is_star) {
		QuestionTypeListCacheEntity entity = null;
		String sql = "select * from "
				+ "question_type_list_table"
				+ " where "
				+ "category_id = "
				+ categoryId + " and "
				+ "is_star = ?";
		Cursor cursor = readableDatabase().rawQuery(sql, new String[] { String.valueOf(is_star) });
		if (cursor.moveToNext()) {
			entity = new QuestionTypeListCacheEntity();
			entity.setIsStar(cursor.getString(cursor
					.getColumnIndex("is_star")));
			entity.setCategoryId(cursor.getString(cursor
					.getColumnIndex("category_id")));
			entity.setCategoryJson(cursor.getString(cursor
					.getColumnIndex("json_string")));
			cursor.close();
		} else {
			cursor.close();
		}
		return entity;
	}

}
