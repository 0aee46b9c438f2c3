package cmcc.ueprob.agent;

import android.content.Context;

/**
 * 用户体验探针（统计 SDK）的替身。这里没有统计服务，页面的进入、离开不做记录。
 */
public class ProbeAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
