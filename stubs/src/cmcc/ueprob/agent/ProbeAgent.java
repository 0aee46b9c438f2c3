package cmcc.ueprob.agent;

import android.content.Context;

import org.json.JSONObject;

/**
 * 用户体验探针（统计 SDK）的替身。这里没有统计服务：初始化、页面进入离开和事件都不上报。
 */
public class ProbeAgent {
	/** 按 json 配置初始化 */
	public static void init(JSONObject config) {
	}

	/** 页面进入 */
	public static void onResume(Context context) {
	}

	/** 页面离开 */
	public static void onPause(Context context) {
	}

	/** 记一个事件 */
	public static void onEvent(Context context, String eventId) {
	}
}
