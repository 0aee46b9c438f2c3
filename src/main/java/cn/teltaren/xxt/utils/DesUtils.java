/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, using the UTF-8
 * bytes of a key string as the DESede key material. encrypt returns Base64 text on a single line.
 * decrypt expects that Base64 and returns UTF-8 text.
 */
package cn.teltaren.xxt.utils;

import com.sun.crypto.provider.SunJCE;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import cn.teltaren.xxt.utils.des.Base64Util;

public class DesUtils {

	// 24-byte placeholder key
	public static final byte DEFAULT_KEY[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public static String encrypt(String data, String key) throws Exception {
		byte[] input = data.getBytes("UTF-8");

		// DESedeKeySpec needs at least 24 key bytes and uses only the first 24; a shorter key
		// throws InvalidKeyException.
		DESedeKeySpec dks = new DESedeKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey securekey = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, securekey);

		byte[] result = cipher.doFinal(input);

		// Line breaks that the encoder may insert are removed so the result is a single line.
		return Base64Util.encode(result, false).replaceAll("\r", "")
				.replaceAll("\n", "");
	}

	public static String decrypt(String data, String key) throws Exception {
		byte[] input = Base64Util.decode(data);

		DESedeKeySpec dks = new DESedeKeySpec(key.getBytes("UTF-8"));

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey securekey = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, securekey);

		byte[] result = cipher.doFinal(input);

		return new String(result, "UTF-8");
	}

	public static String decryptWithDefaultKey(String data) throws Exception {
		// Registers the SunJCE provider before decrypting; adding a provider that is already
		// installed has no effect.
		Security.addProvider(new SunJCE());

		return decrypt(data, new String(DEFAULT_KEY));
	}

}
