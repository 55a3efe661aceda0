/*
 * Keeps the user profile in account_table as one row per uid, reaching the database only through
 * the shared DatabaseHelper singleton. saveAccount upserts by uid: it looks for an existing row,
 * then updates it or inserts a new one. listAccounts and findAccount map rows back into UserEntity
 * objects column by column, and clearAccounts empties the table. The class holds no state of its
 * own and takes a fresh handle from the helper on every call.
 */
package com.ixvofen.carmaster.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvofen.carmaster.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *账户数据库接口
 */
public class AccountDao {

	/**
	 * Private constructor; all access goes through the static methods.
	 */
	private AccountDao() {
	}

	/**
	 * SQLiteOpenHelper caches the database it opens, so repeated calls here reuse one connection
	 * instead of opening new ones.
	 */
	private static SQLiteDatabase writableDatabase() {
		return DatabaseHelper.getInstance().getWritableDatabase();
	}

	private static SQLiteDatabase readableDatabase() {
		return DatabaseHelper.getInstance().getReadableDatabase();
	}

	/**
	 * Upsert keyed on uid: a row already holding account.getId() is updated in place, otherwise a
	 * new row is inserted, so saving one user twice still leaves a single row. The json column in
	 * the schema is not written here.
	 */
	public static void saveAccount(UserEntity account) {
		ContentValues values = new ContentValues();
		values.put("uid", account.getId());
		values.put("nickname", account.getNickname());
		values.put("intro", account.getIntro());
		values.put("avatar", account.getAvatar
				());
		values.put("city", account.getCity());
		values.put("is_expert", account.getIs_expert());
		values.put("title", account.getTitle());
		values.put("skill", account.getSkill());
		values.put("company_id", account.getCompany_id());
		values.put("email", account.getEmail());
		values.put("mobile", account.getMobile());
		values.put("token", account.getToken());
		values.put("gender", account.getGender());
		values.put("follow_city", account.getFollow_city());
		values.put("follow_category", account.getFollow_category());
		// The id is bound as text via + ""; SQLite applies the integer affinity of the uid column
		// to the comparison, so "42" matches a stored 42.
		Cursor cursor = writableDatabase().query("account_table",
				null, "uid=?",
				new String[] { account.getId() + "" }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			String[] whereArgs = new String[] { account.getId() + "" };
			writableDatabase().update("account_table", values,
					"uid=?", whereArgs);
		} else {
			// uid is supplied from the entity, so the autoincrement primary key takes that value
			// instead of generating one.
			writableDatabase().insert("account_table",
					"uid", values);
		}
		cursor.close();

	}

	/**
	 * Reads every row into a new list; an empty table gives an empty list, never null. Unlike
	 * findAccount, this also sets id from the uid column.
	 */
	public static List<UserEntity> listAccounts() {
		List<UserEntity> accounts = new ArrayList<UserEntity>();
		String sql="select * from account_table";
		Cursor cursor = writableDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			UserEntity account = new UserEntity();
			account.setNickname(cursor.getString(cursor
					.getColumnIndex("nickname")));
			account.setToken(cursor.getString(cursor
					.getColumnIndex("token")));
			account.setAvatar(cursor.getString(cursor
					.getColumnIndex("avatar")));
			account.setCity(cursor.getString(cursor
					.getColumnIndex("city")));
			account.setEmail(cursor.getString(cursor
					.getColumnIndex("email")));
			// is_expert and company_id are declared text in the schema but read with getInt, so
			// SQLite converts the stored text to an integer.
			account.setIs_expert(cursor.getInt(cursor
					.getColumnIndex("is_expert")));
			account.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			account.setSkill(cursor.getString(cursor
					.getColumnIndex("skill")));
			account.setCompany_id(cursor.getInt(cursor
					.getColumnIndex("company_id")));
			account.setMobile(cursor.getString(cursor
					.getColumnIndex("mobile")));

			account.setIntro(cursor.getString(cursor
					.getColumnIndex("intro")));

			account.setId(cursor.getInt(cursor
					.getColumnIndex("uid")));
			account.setGender(cursor.getInt(cursor
					.getColumnIndex("gender")));
			account.setFollow_city(cursor.getString(cursor
					.getColumnIndex("follow_city")));
			account.setFollow_category(cursor.getString(cursor.getColumnIndex("follow_category")));

			accounts.add(account);
		}
		cursor.close();

		return accounts;
	}

	/**
	 * Returns the first row whose uid equals the argument, or null when nothing matches. id,
	 * follow_city and follow_category are read, but id is left unset.
	 */
	public static UserEntity findAccount(String uid) {
		UserEntity account = null;
		String sql="select * from account_table where uid = ?";
		Cursor cursor = readableDatabase().rawQuery(sql, new String[] { String.valueOf(uid) });
		while (cursor.moveToNext()) {
			account = new UserEntity();
			account.setToken(cursor.getString(cursor
					.getColumnIndex("token")));
			account.setAvatar(cursor.getString(cursor
					.getColumnIndex("avatar")));
			account.setCity(cursor.getString(cursor
					.getColumnIndex("city")));
			account.setEmail(cursor.getString(cursor
					.getColumnIndex("email")));
			account.setIs_expert(cursor.getInt(cursor
					.getColumnIndex("is_expert")));
			account.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			account.setSkill(cursor.getString(cursor
					.getColumnIndex("skill")));
			account.setCompany_id(cursor.getInt(cursor
					.getColumnIndex("company_id")));
			account.setMobile(cursor.getString(cursor
					.getColumnIndex("mobile")));

			account.setIntro(cursor.getString(cursor
					.getColumnIndex("intro")));
			account.setNickname(cursor.getString(cursor
					            .getColumnIndex("nickname")));
			account.setGender(cursor.getInt(cursor
					.getColumnIndex("gender")));
			account.setFollow_city(cursor.getString(cursor
					.getColumnIndex("follow_city")));
			account.setFollow_category(cursor.getString(cursor
					.getColumnIndex("follow_category")));
			// Stops after the first row; because uid is the primary key, at most one row can
			// match.
			break;
		}
		cursor.close();

		return account;
	}

	/**
	 * Removes every row but keeps the table; the AUTOINCREMENT counter for uid is not reset.
	 */
	public static void clearAccounts() {
		writableDatabase().execSQL(
				"delete from account_table");
	}

}
