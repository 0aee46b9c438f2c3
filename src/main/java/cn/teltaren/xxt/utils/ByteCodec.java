/*
 * Two decoders: Base64 bytes to raw bytes, and a hex string to text.
 */
package cn.teltaren.xxt.utils;

import android.util.Base64;

/**
 * 网页调用参数(Base64)和二维码内容(十六进制)的解码
 */
public class ByteCodec {

	/**
	 * Base64 解码
	 */
	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	/**
	 * 十六进制串解码，按字节还原成字符串，如 "3132" 得 "12"
	 */
	public static String hexToBytes(String hex) {
		// With an odd length the last digit is dropped: "414" makes one byte from "41". A non-hex
		// pair throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		// The bytes are read in the platform default charset.
		return new String(bytes);
	}
}
