/*
 * Ten emotion names and their three-digit codes, paired by array index.
 */
package cn.teltaren.xxt.util;

public class EmotionConstants {
	
	
	public static String[] emotionNames = { "悲伤", "大笑", "烦恼", "惊讶", "生病", "思考",
		"偷笑", "星星", "愉快", "装酷" };
	
	public static String[] emotionCodes = { "080", "081", "082", "083", "084", "085", "086", "087", "088", "089" };
	
}
