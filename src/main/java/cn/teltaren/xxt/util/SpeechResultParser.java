/*
 * Joins the first candidate word of every segment in a dictation result into one string.
 */
package cn.teltaren.xxt.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析听写结果：{"ws":[{"cw":[{"w":"词"}]},...]}，每段取第一个候选词连起来
 */
public class SpeechResultParser {

	public static String parseText(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
