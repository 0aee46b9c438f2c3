/*
 * Static helpers that read and write key-value settings in one private SharedPreferences file
 * named by PREFS_NAME, fetched from the given Context on every call. Each put opens an editor,
 * writes one key and commits at once. Each get uses the first optional default argument if one is
 * given and ignores any others. Without a default, a missing key reads as "" for strings, false
 * for booleans and 1 for float, int and long.
 */
package cn.teltaren.xxt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 软件配置信息存储工具类
 */
public class PreferenceUtils {

	public static final String PREFS_NAME = "xiaoxuntongclient";
	public static SharedPreferences preferences;

	public static void putString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		// commit writes to disk synchronously on the calling thread and returns whether it
		// succeeded; the result is ignored here.
		preferences.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key,
			String... defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		// getString(context, "k", "a", "b") returns "a" when the key is absent; "b" is never used.
		if (defaultValue.length > 0) {
			return preferences.getString(key, defaultValue[0]);
		}
		return preferences.getString(key, "");
	}

	/**
	 * A null value throws NullPointerException when it is unboxed for putBoolean.
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		preferences.edit().putBoolean(key, value).commit();
	}

	public static Boolean getBoolean(Context context, String key,
			Boolean... defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		if (defaultValue.length > 0) {
			return preferences.getBoolean(key, defaultValue[0]);
		}
		return preferences.getBoolean(key, false);
	}

	public static void putFloat(Context context, String key, float value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		preferences.edit().putFloat(key, value).commit();
	}

	public static float getFloat(Context context, String key,
			float... defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		if (defaultValue.length > 0) {
			return preferences.getFloat(key, defaultValue[0]);
		}
		// A missing key reads as 1, not 0, so callers cannot tell an absent value from a stored 1
		// unless they pass a default.
		return preferences.getFloat(key, 1);
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		preferences.edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int... defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		if (defaultValue.length > 0) {
			return preferences.getInt(key, defaultValue[0]);
		}
		return preferences.getInt(key, 1);
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		preferences.edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long... defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		if (defaultValue.length > 0) {
			return preferences.getLong(key, defaultValue[0]);
		}
		return preferences.getLong(key, 1);
	}

	public static void clear(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		// Removes every key in this file, including ones written by other code through
		// getPreferences.
		preferences.edit().clear().commit();
	}

	public static void remove(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		preferences.edit().remove(key).commit();
	}
	
	/**
	 * Gives callers the same file for batched edits or change listeners.
	 */
	public static SharedPreferences getPreferences(Context context){
		return context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
	}
}
