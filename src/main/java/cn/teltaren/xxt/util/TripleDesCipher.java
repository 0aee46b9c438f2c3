package cn.teltaren.xxt.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher
{
	private final static String DECRYPT_IV = "01234567";
	private static final String CHARSET_NAME = "utf-8";

	/**
	 * Triple Des 加密
	 * 
	 * @param p_sPlainText 明文
	 * @return 密文, 使用 UTF-8 转码
	 * @throws java.lang.Exception　可能出现的错误
	 */
	public static String encrypt3Des(String p_sPlainText) throws Exception
	{
		// Create a DESede specs object
		DESedeKeySpec s_key=new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());
		// Create a DESede key
		SecretKeyFactory s_skf = SecretKeyFactory.getInstance("desede");
		SecretKey s_secretKey = s_skf.generateSecret(s_key);
		// Create a DESede cipher
		Cipher s_cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// Initialize the cipher for encryption
		s_cipher.init(Cipher.ENCRYPT_MODE, s_secretKey, new IvParameterSpec(DECRYPT_IV.getBytes()));
		// Encrypt the cleartext
		byte[] s_abPlainText = p_sPlainText.getBytes(CHARSET_NAME);
		byte[] s_abEncryptedText = s_cipher.doFinal(s_abPlainText);
		// Convert the result to a string
		return Base64Codec.encodeBase64(s_abEncryptedText);
	}

	/**
	 * Triple Des 解密
	 * 
	 * @param p_sCipherText 密文, 使用 UTF-8 转码
	 * @return 明文
	 * @throws java.lang.Exception　可能出现的错误
	 */
	public static String decrypt3Des(String p_sCipherText) throws Exception
	{
		// Create a DESede specs object
		DESedeKeySpec s_key=new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());
		// Create a DESede key
		SecretKeyFactory s_skf = SecretKeyFactory.getInstance("desede");
		SecretKey s_secretKey = s_skf.generateSecret(s_key);
		// Create a DESede cipher
		Cipher s_cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// Initialize the cipher for decryption
		s_cipher.init(Cipher.DECRYPT_MODE, s_secretKey, new IvParameterSpec(DECRYPT_IV.getBytes()));
		// Decrypt the ciphertext
		byte[] s_abCipherText = Base64Codec.decodeBase64(p_sCipherText);
		byte[] s_abPlainText = s_cipher.doFinal(s_abCipherText);
		return new String(s_abPlainText, CHARSET_NAME);
	}
}
