/*
 * Converts bytes to standard Base64 text and back, using the alphabet A–Z, a–z, 0–9, '+', '/' with
 * '=' padding. Encoding packs every three bytes into a 24-bit int and emits four 6-bit indexes,
 * adding a space after each 15 groups and padding a one- or two-byte tail. Decoding runs
 * decodeInto into a ByteArrayOutputStream, skipping whitespace and turning each four characters
 * into up to three bytes through base64CharValue. It stops at the first padding character.
 */
package cn.teltaren.xxt.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec
{
	private static final char[] BASE64_ALPHABET = { 'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z','a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z','0','1','2','3','4','5','6','7','8','9','+','/' };

	//================================================================================
	// base64 编码
	//================================================================================
	/**
	 * Encodes a byte array into BASE 64 encoding
	 * 
	 * @param p_bytes The byte array to encode
	 * @return String containing byte array's representation in BASE 64
	 */
	public static String encodeBase64(byte[] p_bytes)
	{
		int s_nLength = p_bytes.length;
		// This is only a starting capacity, since output runs about four chars per three bytes
		// plus spaces: 30 bytes give 40 chars against 45 reserved, and StringBuffer grows if
		// needed.
		StringBuffer s_sbEncoded = new StringBuffer(p_bytes.length * 3 / 2);
		// The loop runs while at least three bytes remain: for 5 bytes one group covers indexes
		// 0–2 and two bytes are left for the tail. An empty array skips the loop and both tail
		// branches, giving "".
		int s_nTrimmedLength = s_nLength - 3;
		int s_nLineLength = 0;
		int s_nIndex = 0;
		// 每次处理完整的 3 个字节
		while(s_nIndex <= s_nTrimmedLength)
		{
			// Masking with 0xff stops a negative byte from sign-extending into the higher bits of
			// the 24-bit group.
			int s_nData = ((p_bytes[s_nIndex++] & 0xff) << 16) |((p_bytes[s_nIndex++] & 0xff) << 8) |(p_bytes[s_nIndex++] & 0xff);
			// 输出4个编码
			s_sbEncoded.append(BASE64_ALPHABET[(s_nData >> 18) & 0x3f]);
			s_sbEncoded.append(BASE64_ALPHABET[(s_nData >> 12) & 0x3f]);
			s_sbEncoded.append(BASE64_ALPHABET[(s_nData >> 6) & 0x3f]);
			s_sbEncoded.append(BASE64_ALPHABET[s_nData & 0x3f]);
			// 每输出 15 组编码后插入一个空格
			if (s_nLineLength++ >= 14)
			{
				s_nLineLength = 0;
				s_sbEncoded.append(" ");
			}
		}
		// Two bytes give 16 bits, enough for three characters with the last two bits zero, so one
		// '=' fills the group.
		if (s_nIndex == s_nLength - 2) // 剩余 2 个字节
		{
			int s_nData = ((p_bytes[s_nIndex++] & 0xff) << 16) | ((p_bytes[s_nIndex++] & 0xff) << 8);
			s_sbEncoded.append(BASE64_ALPHABET[(s_nData >> 18) & 0x3f]);
			s_sbEncoded.append(BASE64_ALPHABET[(s_nData >> 12) & 0x3f]);
			s_sbEncoded.append(BASE64_ALPHABET[(s_nData >> 6) & 0x3f]);
			s_sbEncoded.append("=");
		}
		else if (s_nIndex == s_nLength - 1) // 剩余 1 个字节
		{
			// One byte needs two characters, the second carrying four zero bits, followed by two
			// '='.
			int s_nData = ((p_bytes[s_nIndex++] & 0xff) << 16);
			s_sbEncoded.append(BASE64_ALPHABET[(s_nData >> 18) & 0x3f]);
			s_sbEncoded.append(BASE64_ALPHABET[(s_nData >> 12) & 0x3f]);
			s_sbEncoded.append("==");
		}
		return s_sbEncoded.toString();
	}

	//================================================================================
	// base64 解码
	//================================================================================
	private static int base64CharValue(char p_cCode)
	{
		// '=' maps to 0 so a padded group still sums. Any other character outside the alphabet
		// throws RuntimeException, which decodeBase64 passes on unchanged.
		int s_nValue = 0;
		if(p_cCode >= 'A' && p_cCode <= 'Z')
			s_nValue = p_cCode - 'A';
		else if(p_cCode >= 'a' && p_cCode <= 'z')
			s_nValue = p_cCode - 'a' + 26;
		else if(p_cCode >= '0' && p_cCode <= '9')
			s_nValue = p_cCode - '0' + 26 + 26;
		else
			switch(p_cCode)
		{
			case '+':
				s_nValue = 62;
				break;
			case '/':
				s_nValue = 63;
				break;
			case '=':
				s_nValue = 0;
				break;
			default:
				throw new RuntimeException("unexpected code: " + p_cCode);
		}
		return s_nValue;
	}

	public static byte[] decodeBase64(String p_sBase64String)
	{
		ByteArrayOutputStream s_baosOut = new ByteArrayOutputStream();
		try
		{
			decodeInto(p_sBase64String, s_baosOut);
		}
		catch(IOException s_ioe)
		{
			/**
			* This exception is thrown only if the output stream throws an
			* exception, which the ByteArrayOutputStream does not do.
			*/
			throw new RuntimeException();
		}
		// toByteArray() copies the allocated byte array.
		byte[] s_baDecoded = s_baosOut.toByteArray();
		try
		{
			s_baosOut.close();
		}
		catch(IOException s_ioe)
		{
			// never thrown, because close() has no effect in ByteArrayOutputStream
			System.err.println("Error while decoding BASE64: " + s_ioe.toString());
		}
		return s_baDecoded;
	}

	private static void decodeInto(String p_sBase64Data, OutputStream p_osDecodedOut)
	throws IOException
	{
		int s_nIndex = 0;
		int s_nLength = p_sBase64Data.length();
		// Whitespace is skipped only between groups, including the spaces encodeBase64 inserts. A
		// group cut short by the end of the string makes charAt throw
		// StringIndexOutOfBoundsException.
		for(;;)
		{
			// 跳过BASE64编码字符中的空格
			while(s_nIndex < s_nLength && p_sBase64Data.charAt(s_nIndex) <= ' ')
				s_nIndex++;
			if(s_nIndex == s_nLength)
				break;
			// 4个BASE64编码码,解码
			int s_nData = (base64CharValue(p_sBase64Data.charAt(s_nIndex++)) << 18) + (base64CharValue(p_sBase64Data.charAt(s_nIndex++)) << 12) + (base64CharValue(p_sBase64Data.charAt(s_nIndex++)) << 6) + (base64CharValue(p_sBase64Data.charAt(s_nIndex++)));
			// 3字节的编码 (遇到填充符时提前结束)
			p_osDecodedOut.write((s_nData >> 16) & 0xff);
			// The group's third character sits at index minus two, and '=' there means only one
			// byte is real. A group value of 0x410000, for instance, writes 0x41 and stops, and
			// anything after it is ignored.
			if(p_sBase64Data.charAt(s_nIndex - 2) == '=')
				break;
			p_osDecodedOut.write((s_nData >> 8) & 0xff);
			// '=' as the fourth character means two real bytes, so decoding ends after the second
			// write.
			if(p_sBase64Data.charAt(s_nIndex - 1) == '=')
				break;
			p_osDecodedOut.write((s_nData >> 0) & 0xff);
		}
	}
}
