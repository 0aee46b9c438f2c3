/*
 * Gives firstSmsCode 1001 and secondSmsCode 1002, each offset from a private base of 1000.
 */
package cn.teltaren.xxt.broadcast;

public class SmsConstants {
	private static int baseSmsCode = 1000;
	public static String sendSmsTypeKey = "sendSmsType";
	public static int firstSmsCode = baseSmsCode+1;
	public static int secondSmsCode = baseSmsCode+2;
}
