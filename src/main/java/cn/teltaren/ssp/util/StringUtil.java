/*
 * Small string helpers: an emptiness check, display length, clipboard copy, mobile-number matching
 * and random tokens.
 */
package cn.teltaren.ssp.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {
	/**
	 * Eleven digits starting with 1, checked after trimming; anything else fails.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final String DIGITS_AND_LETTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * null、空串、空白和"null"都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 字数：汉字算1个，英文、数字等半角字符算半个
	 */
	public static long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			// Characters 1 to 126 count as half; "ab中" is 0.5 + 0.5 + 1 = 2, and "abc中" is 2.5,
			// which Math.round rounds up to 3.
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	public static boolean isPhoneNumber(String str) {
		return str != null && PHONE.matcher(str.trim()).matches();
	}

	/**
	 * 16位随机数字字母
	 */
	public static String getRandomDigitAndLetter() {
		// Each of the 16 characters is drawn independently from the 62 digits and letters.
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(DIGITS_AND_LETTERS.charAt(random.nextInt(DIGITS_AND_LETTERS.length())));
		}
		return sb.toString();
	}
}
