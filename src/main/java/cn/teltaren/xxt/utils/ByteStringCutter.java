/*
 * Cuts a string to at most a given number of GBK bytes without splitting a double-byte character.
 * Any negative (high-bit) byte is treated as the lead byte of a two-byte pair.
 */
package cn.teltaren.xxt.utils;

import java.nio.charset.Charset;

public class ByteStringCutter {

	private static final Charset GBK = Charset.forName("GBK");

	public ByteStringCutter() {   
	}   
	public String substringByBytes(String s, int len) {   
	String shortened, full;   
	byte []temp = s.getBytes(GBK);   
	if (len == 1)   
	return (temp[0]< 0) ?  new String(temp, 0, 2, GBK) : new String(temp, 0, len, GBK);   
	int i = 0;// 按字符前进：负字节是双字节汉字的首字节   
	while (i < len-1)   
	i += (temp[i]< 0) ? 2 : 1;   
	// For "中文" (four negative bytes) with len 3, i steps from 0 to 2 and stops there. Byte 2 leads
	// a pair, so only "中" is returned.
	if (i == len-1 && temp[len-1]< 0) {   
	shortened = new String(temp, 0, len-1, GBK);// 使用GBK编码构造新串   
	return shortened;   
	}   
	else {   
	full = new String(temp, 0, len, GBK);   
	return full;   
	}   
	}   
	}
