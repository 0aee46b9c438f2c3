package cn.thinkjoy.im.mqtt.manager;

// 即时消息 SDK 的替身：停止消息服务的结果回调
public interface IMStopServiceListener {
	enum ServiceStopStatus {
		SERVICE_STOP_SUCCESS, SERVICE_STOP_FAIL, SERVICE_HAD_STOP, SERVICE_IS_STOPPING
	}

	void onCompletedStop(ServiceStopStatus status, String message);
}
