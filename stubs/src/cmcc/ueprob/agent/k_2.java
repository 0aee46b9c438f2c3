package cmcc.ueprob.agent;

import android.content.Context;

import org.json.JSONObject;

/**
 * 用户体验探针（统计 SDK）的替身。这里没有统计服务：初始化、页面进入离开和事件都不上报。
 */
public class k_2 {
	/** 按 json 配置初始化 */
	public static void a(JSONObject config) {
	}

	/** 页面进入 */
	public static void a(Context context) {
	}

	/** 页面离开 */
	public static void b(Context context) {
	}

	/** 记一个事件 */
	public static void b(Context context, String eventId) {
	}
}
