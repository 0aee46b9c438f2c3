package cn.teltaren.xxt.utils;

public class ByteStringCutter {

	public ByteStringCutter() {   
	}   
	public String substringByBytes(String s, int len) {   
	String shortened, full;   
	byte []temp = s.getBytes();   
	if (len == 1)   
	return (temp[0]< 0) ?  new String(temp, 0, 2) : new String(temp, 0, len);   
	if (temp[len-1]< 0 && temp[len-2]> 0) {   
	shortened = new String(temp, 0, len-1);// 使用默认编码构造新串   
	return shortened;   
	}   
	else {   
	full = new String(temp, 0, len);   
	return full;   
	}   
	}   
	}
