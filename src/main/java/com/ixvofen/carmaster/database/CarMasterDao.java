/*
 * Caches the expert list as a single JSON string in car_master_list_table and parses it back into
 * UserEntity objects with fastjson. saveCarMasterJson clears the table before inserting, so the
 * table holds at most one row, and listCarMasters parses that row. findAccount reads
 * account_table, the table AccountDao writes, not this class's own table.
 */
package com.ixvofen.carmaster.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.ixvofen.carmaster.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *车大师列表
 */
public class CarMasterDao {

	private CarMasterDao() {
	}

	private static SQLiteDatabase writableDatabase() {
		return DatabaseHelper.getInstance().getWritableDatabase();
	}

	private static SQLiteDatabase readableDatabase() {
		return DatabaseHelper.getInstance().getReadableDatabase();
	}

	/**
	 * Replaces the cache: a delete with an empty where clause removes all rows, then one row is
	 * inserted. A null carMasterJson still inserts a row with the column NULL, which
	 * listCarMasters skips.
	 */
	public static void saveCarMasterJson(String carMasterJson) {

		ContentValues values = new ContentValues();
		values.put("car_master_json", carMasterJson);
		writableDatabase().delete("car_master_list_table", "", new String[0]);
		writableDatabase().insert("car_master_list_table", "", values);

	}

	/**
	 * Parses the JSON from each row, and a later row's list replaces an earlier one. Null or empty
	 * JSON keeps the empty list, and malformed JSON makes fastjson throw.
	 */
	public static List<UserEntity> listCarMasters() {
		List<UserEntity> accountList = new ArrayList<UserEntity>();
		String sql = "select * from car_master_list_table";
		Cursor cursor = writableDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String jsonString = cursor.getString(cursor
					.getColumnIndex("car_master_json"));
			if(jsonString!=null&&jsonString.length()>0) {
				accountList = JSON.parseArray(jsonString,UserEntity.class);
			}
		}
		cursor.close();

		return accountList;
	}

	/**
	 * Returns the first account_table row for uid, or null when none matches. It fills fewer
	 * fields than AccountDao.findAccount: gender, the follow fields and id are not set.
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
			break;
		}
		cursor.close();

		return account;
	}

	/**
	 * Empties the cache table, after which listCarMasters returns an empty list.
	 */
	public static void clearCarMasters() {
		writableDatabase().execSQL(
				"delete from car_master_list_table");
	}

}
