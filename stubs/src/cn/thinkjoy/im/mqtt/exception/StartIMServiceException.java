package cn.thinkjoy.im.mqtt.exception;

// 即时消息 SDK 的替身：消息服务启动失败
public class StartIMServiceException extends Exception {
	private final int code;

	public StartIMServiceException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
