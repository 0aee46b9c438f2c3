/*
 * Joins key, "_" and userId into one preference name, so key "chat" with userId 42 gives
 * "chat_42". isFirstOpen returns true while that boolean is absent or false. firstOpen sets it to
 * true with commit, which writes to storage before returning.
 */
package cn.teltaren.xxt.bean;

import android.content.SharedPreferences;

/**
 * 记录每个用户是否已打开过某个聊天，key后接用户id
 */
public class PreferenceFirstOpenChatEntity {

	public static boolean isFirstOpen(SharedPreferences preference, String key, int userId) {
		return !preference.getBoolean(key + "_" + userId, false);
	}

	public static void firstOpen(SharedPreferences preference, String key, int userId) {
		preference.edit().putBoolean(key + "_" + userId, true).commit();
	}
}
