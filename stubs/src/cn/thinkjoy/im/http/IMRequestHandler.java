package cn.thinkjoy.im.http;

// 即时消息 SDK 的替身：经 http 发消息的结果回调
public abstract class IMRequestHandler {
	public abstract void onSuccess(Object entity);

	public abstract void onFailure(String code, String msg);
}
