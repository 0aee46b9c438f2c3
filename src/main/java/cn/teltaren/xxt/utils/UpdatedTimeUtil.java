/*
 * Stores one string, the last refresh time, in private SharedPreferences under a fixed key.
 */
package cn.teltaren.xxt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下拉刷新列表的"最近刷新时间"，保存在本地
 */
public class UpdatedTimeUtil {

	private static final String PREFS_NAME = "updated_time";
	private static final String KEY = "lastUpdatedTime";

	private SharedPreferences prefs;

	public UpdatedTimeUtil(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存过时返回空串
	 */
	public String getLastUpdatedTime() {
		return prefs.getString(KEY, "");
	}

	public void saveLastUpdatedTime(String time) {
		// commit writes synchronously on the calling thread, so the value is on disk when this
		// returns.
		prefs.edit().putString(KEY, time).commit();
	}
}
