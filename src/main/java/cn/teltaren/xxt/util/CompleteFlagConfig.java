/*
 * Holds one private static string naming an XML flag file, with no methods.
 */
package cn.teltaren.xxt.util;

public class CompleteFlagConfig {
	/**
	 * 完成标记文件名
	 */
	private static String completeFlagFile = "completeflag.xml";
}
