package stubs.server;

import com.alibaba.fastjson.JSONObject;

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
}
