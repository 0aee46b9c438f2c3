/*
 * Encrypts and decrypts text with Triple DES in ECB mode with PKCS5 padding, carrying the
 * ciphertext as Base64 text through Base64Util. Both methods derive the key the same way from the
 * UTF-8 bytes of the key string, so decrypt gives back the original message only when it gets the
 * same key string that encrypt used.
 */
package cn.teltaren.xxt.utils.des;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDesUtil {
	public static final byte[] DATA_BYTES = {0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * DESede加密
	 */
	public static String encrypt(String message, String key) throws Exception {
		// DESedeKeySpec uses the first 24 bytes of the array and throws InvalidKeyException when
		// fewer are given, so the key string must encode to at least 24 UTF-8 bytes.
		DESedeKeySpec desKeySpec = new DESedeKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory desKeyFactory = SecretKeyFactory
				.getInstance("DESede");
		SecretKey securekey = desKeyFactory.generateSecret(desKeySpec);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding"); // 定义密钥算法，此处使用DESede算法，为3DES
		cipher.init(Cipher.ENCRYPT_MODE, securekey);
		byte[] cipherText = cipher.doFinal(message.getBytes("UTF-8"));
		String str = Base64Util.encode(cipherText, false);
		str = str.replaceAll("\r", "").replaceAll("\n", "");
		return str;
	}

	/**
	 * DESede解密
	 */
	public static String decrypt(String message, String key) throws Exception {
		byte[] cipherText = Base64Util.decode(message);
		DESedeKeySpec desKeySpec = new DESedeKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory desKeyFactory = SecretKeyFactory
				.getInstance("DESede");
		SecretKey securekey = desKeyFactory.generateSecret(desKeySpec);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding"); // 定义密钥算法，此处使用DESede算法，为3DES
		cipher.init(Cipher.DECRYPT_MODE, securekey);
		byte[] plainText = cipher.doFinal(cipherText);
		return new String(plainText, "UTF-8");
	}
}
