package cn.thinkjoy.im.mqtt.manager;

// 即时消息 SDK 的替身：连接状态变化的回调
public interface IMConnectStatusListener {
	void handleConnectStatus(ConnectionStatus connectionStatus, String errorMessage);
}
