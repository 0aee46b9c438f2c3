package cn.thinkjoy.im.mqtt.manager;

import android.content.Context;

import cn.thinkjoy.im.mqtt.exception.StartIMServiceException;

/**
 * 即时消息 SDK 的替身。这里没有消息服务：启动总是失败，服务从未运行，停止时答已停止。
 */
public class IMSDK {
	/** 连不上消息服务 */
	public static final int NO_SERVICE = 1;

	public static void startIMService(Context context, IMConfiguration config, boolean silent)
			throws StartIMServiceException {
		throw new StartIMServiceException(NO_SERVICE, "无法连接消息服务");
	}

	public static void stopIMService(Context context, IMStopServiceListener listener) {
		if (listener != null) {
			listener.onCompletedStop(IMStopServiceListener.ServiceStopStatus.SERVICE_HAD_STOP, "消息服务未运行");
		}
	}
}
