package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reply bodies for the cmd handlers. The server adds cmd (the request's), and state, msg and dt
 * where the handler left them out.
 */
public class Reply {

	public static JSONObject ok() {
		return ok("");
	}

	public static JSONObject ok(String msg) {
		JSONObject json = new JSONObject(true);
		json.put("state", 1);
		json.put("msg", msg);
		return json;
	}

	public static JSONObject fail(String msg) {
		JSONObject json = new JSONObject(true);
		json.put("state", 0);
		json.put("msg", msg);
		return json;
	}

	/** state 4: the session is unknown or has ended (the app drops such a reply) */
	public static JSONObject expired() {
		JSONObject json = new JSONObject(true);
		json.put("state", 4);
		json.put("msg", "登录已失效，请重新登录");
		return json;
	}

	/** a plain HTML page (the app's web views open these): the title as heading, then body */
	public static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + html(title) + "</title></head><body><h1>"
				+ html(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** text escaped for HTML; null as "" */
	public static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
