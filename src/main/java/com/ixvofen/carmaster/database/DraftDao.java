/*
 * Stores question drafts in draft_table. saveDraft appends a row with type 1, findDraft reads the
 * newest type-1 draft for a category, and the delete methods remove drafts by id, by category, or
 * all at once. The singleton opens the helper's writable and readable handles on the first
 * getInstance call, and every method then uses those kept handles.
 */
package com.ixvofen.carmaster.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvofen.carmaster.entity.QuestionEntity;

/**
 * 草稿箱数据库接口
 * 
 */
public class DraftDao {

	private static DraftDao instance = null;
	private SQLiteDatabase writableDb = null;
	private SQLiteDatabase readableDb = null;

	private DraftDao() {
	}

	/**
	 * Opens both handles on the first call; they stay cached in the instance from then on.
	 */
	public static DraftDao getInstance() {
		if (instance == null) {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance();
			SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
			SQLiteDatabase readableDb = dbHelper.getReadableDatabase();

			instance = new DraftDao();
			instance.writableDb = writableDb;
			instance.readableDb = readableDb;
		}
		return instance;
	}

	/**
	 * Always inserts a new row, so repeated saves for one category accumulate and findDraft picks
	 * the newest by id. type is fixed at 1, the only value findDraft looks for.
	 */
	public void saveDraft(String category, String title, String desc,
			String tag, String imagePath) {
		ContentValues values = new ContentValues();
		values.put("category", category);
		values.put("title", title);
		values.put("desc", desc);
		values.put("tag", tag);
		values.put("image_path", imagePath);
		values.put("type", 1);
		writableDb.insert("draft_table",
				"id", values);
	}

	public QuestionEntity findDraft(String category) {
		QuestionEntity draft = null;
		// Descending id plus the break below returns the most recently inserted draft, because the
		// autoincrement id grows with each insert. tag is stored but not read back.
		String sql="select * from draft_table where category = ? and type = 1 order by id desc";
		Cursor cursor = readableDb.rawQuery(sql,
				new String[] { String.valueOf(category) });
		while (cursor.moveToNext()) {
			draft = new QuestionEntity();
			draft.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			draft.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			draft.setDescription(cursor.getString(cursor
					.getColumnIndex("desc")));
			draft.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
			break;
		}
		cursor.close();
		return draft;
	}

	public void clearDrafts() {
		writableDb.execSQL("delete from draft_table");
	}

	/**
	 * id is bound as text and compared with the integer primary key through column affinity, so
	 * "7" deletes row 7.
	 */
	public void deleteDraftById(String id) {
		String sql = "delete from draft_table where id = ?";
		writableDb.execSQL(sql, new Object[] { id });
	}

	public void deleteDraftsByCategory(String category) {
		String sql = "delete from draft_table where category = ?";
		writableDb.execSQL(sql, new Object[] { category });
	}

	/**
	 * Removes all drafts of the category, like deleteDraftsByCategory; only category takes part in
	 * the query.
	 */
	public void deleteCategoryDrafts(String category, String type) {
		String sql = "delete from draft_table where category = ?";
		writableDb.execSQL(sql, new Object[] { category });
	}

}
