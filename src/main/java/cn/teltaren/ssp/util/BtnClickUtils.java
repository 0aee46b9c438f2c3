/*
 * Reports whether a click comes less than 500 ms after the last accepted click; rejected clicks do
 * not move the timer, so clicks 300 ms apart alternate between rejected and accepted.
 */
package cn.teltaren.ssp.util;

/**
 * 防止按钮连点
 */
public class BtnClickUtils {
	private static long lastClickTime;

	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
