/*
 * Thin wrappers over android.util.Base64.
 */
package cn.teltaren.xxt.utils.des;

import android.util.Base64;

/**
 * 标准 Base64 编解码
 */
public class Base64Util {

	/**
	 * @param lineBreaks 是否每 76 个字符换行
	 */
	public static String encode(byte[] data, boolean lineBreaks) {
		// NO_WRAP gives a single line with no trailing newline; DEFAULT breaks lines and ends with
		// a newline.
		return Base64.encodeToString(data, lineBreaks ? Base64.DEFAULT : Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
