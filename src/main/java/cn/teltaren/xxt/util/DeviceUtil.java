/*
 * Reads two device identifiers: ANDROID_ID from secure settings and the device ID from the
 * telephony service.
 */
package cn.teltaren.xxt.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceUtil {

	/**
	 * 登录时上报的设备标识(ANDROID_ID)
	 */
	public static String getToken(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 机器码，与公共请求参数里的 machineCode 相同
	 */
	public static String getMachineCode(Context context) {
		// Reading the device ID needs the READ_PHONE_STATE permission.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
}
