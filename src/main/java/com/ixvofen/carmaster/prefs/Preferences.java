/*
 * Reads and writes int, long, boolean and string values in the app's default shared preferences,
 * under the key names declared here or any other key. The preferences object and one shared editor
 * are created lazily from the first context passed in, and are reused for all later calls whatever
 * context those pass. Every put commits at once.
 */
package com.ixvofen.carmaster.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
	public static final String KEY_IS_FIRST_START = "is_first_start";
	public static final String KEY_IS_FIRST_IN_ANSWER_PAGE = "is_first_in_answer_page";
	public static final String KEY_USER_TOKEN = "user_token";
	public static final String KEY_THIRD_PART = "third_part";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_CITY_CODE = "city_code";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_RED_POINT = "red_point";
	
	private static SharedPreferences.Editor editor = null;
	private static SharedPreferences preferences = null;

	private Preferences() {

	}

	private static SharedPreferences.Editor getEditor(Context context) {
		if (editor == null) {
			editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		}
		return editor;
	}
	
	public static int getInt(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return getPreferences(context).getLong(key, defaultValue);
	}

	/**
	 * defaultValue must not be null, because it is unboxed before the lookup, even when the key
	 * exists.
	 */
	public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
		return getPreferences(context).getBoolean(key, defaultValue);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	private static SharedPreferences getPreferences(Context context) {
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return preferences;
	}

	public static void putInt(Context context, String key, int value) {
		// commit writes synchronously on the calling thread, and its success result is discarded.
		getEditor(context).putInt(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		getEditor(context).putLong(key, value).commit();
	}

	/**
	 * value must not be null, because it is unboxed.
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		getEditor(context).putBoolean(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		getEditor(context).putString(key, value).commit();
	}
}
