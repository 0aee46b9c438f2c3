/*
 * Checks whether the active network is connected, and returns false when there is no
 * ConnectivityManager or no active network.
 */
package cn.teltaren.ssp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {
	/**
	 * 有可用网络时返回true
	 */
	public static boolean detectNetStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
