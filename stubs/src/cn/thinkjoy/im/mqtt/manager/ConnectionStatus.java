package cn.thinkjoy.im.mqtt.manager;

// 即时消息 SDK 的替身：与消息服务的连接状态
public enum ConnectionStatus {
	DISCONNECTED
}
