/*
 * Caches the question category JSON together with its version in question_type_table, through the
 * shared helper singleton. saveQuestionType looks for a row with that version and either updates
 * it or wipes the table and inserts. findQuestionType reads one row back into a
 * QuestionTypeDBEntity. Each call takes its handle from the helper, and the class holds no state.
 */
package com.ixvofen.carmaster.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvofen.carmaster.entity.QuestionTypeDBEntity;

/**
 *问题分类数据库接口
 */
public class QuestionTypeDao {

	private QuestionTypeDao() {
	}

	/**
	 * 写库
	 */
	private static SQLiteDatabase writableDatabase() {
		return DatabaseHelper.getInstance().getWritableDatabase();
	}

	/**
	 *	读库
	 */
	private static SQLiteDatabase readableDatabase() {
		return DatabaseHelper.getInstance().getReadableDatabase();
	}

	/**
	 * Upsert keyed by category_version: the same version replaces its row, while a new version
	 * replaces all rows, so findQuestionType always sees the latest one.
	 */
	public static void saveQuestionType(QuestionTypeDBEntity question) {
		ContentValues values = new ContentValues();
		values.put("category_version",
				question.getCategory_version());
		values.put("category_json",
				question.getCategory_json());

		// getCategory_version() is bound directly; Android rejects a null bind value, so a version
		// must be supplied.
		Cursor cursor = writableDatabase().query(
				"question_type_table", null,
				"category_version=?",
				new String[] { question.getCategory_version() }, null, null,
				null);
		if (cursor != null && cursor.getCount() > 0) {
			String[] whereArgs = new String[] { question.getCategory_version() };
			writableDatabase().update("question_type_table",
					values, "category_version=?", whereArgs);
		} else {
			// Example: saving version "2" over a stored "1" first removes the "1" row, so saving
			// "1" again later inserts rather than updates.
			writableDatabase().delete("question_type_table", null, null);
			writableDatabase().insert("question_type_table",
					"category_version", values);
		}
		cursor.close();

	}

	/**
	 * Returns the stored row, or null for an empty table.
	 */
	public static QuestionTypeDBEntity findQuestionType() {
		QuestionTypeDBEntity questionType = null;
		String sql="select * from question_type_table";
		Cursor cursor = readableDatabase().rawQuery(sql, null);
        // Only the first row is read; saveQuestionType keeps the table at one row at most.
        while (cursor.moveToNext()) {
        	questionType = new QuestionTypeDBEntity();
        	questionType.setCategory_version(cursor.getString(cursor.getColumnIndex("category_version")));
        	questionType.setCategory_json(cursor.getString(cursor.getColumnIndex("category_json")));
        	break;
        }
        cursor.close();
				return questionType;
	}

}
