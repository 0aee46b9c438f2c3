/*
 * Shared chat constants: display labels for three chat kinds, a maximum count and a form key name.
 */
package cn.teltaren.xxt.chat;

public class ChatType {
	public final static String personal = "个人";
	public final static String publicAccount = "公众号";
	public final static String discussionGroup = "讨论组";
	
	public static final int maxCount = 1000;
	
	public static final String formIdentifyKey = "formIdentify";
}
