package cn.thinkjoy.im.mqtt.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.thinkjoy.im.db.model.IMMessageEntity;
import cn.thinkjoy.im.http.IMRequestHandler;

/**
 * 即时消息 SDK 的替身。没有消息服务：注册后连接状态为未连接，不会收到消息，
 * 经 http 发出的消息在主线程报失败。
 */
public class IMManager {
	private static IMManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private IMConnectStatusListener statusListener;

	public static synchronized IMManager getInstance(Context context) {
		if (instance == null) {
			instance = new IMManager();
		}
		return instance;
	}

	public void addConnectStatusListener(Context context, IMConnectStatusListener listener) {
		statusListener = listener;
	}

	/** 没有消息服务，不会有消息送达 */
	public void addAllMessageListener(Context context, IMMessageListener listener) {
	}

	public void register(Context context) {
		if (statusListener != null) {
			statusListener.handleConnectStatus(ConnectionStatus.DISCONNECTED, "无法连接消息服务");
		}
	}

	/** 记下最后一条消息在服务器上的创建时间 */
	public void setLastMessageTimeByCreateTime(Context context, long createTime) {
		context.getSharedPreferences("im_sdk", Context.MODE_PRIVATE).edit()
				.putLong("last_message_time", createTime).apply();
	}

	public void sendMessageByHttp(Context context, IMMessageEntity message, final IMRequestHandler requestHandler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				requestHandler.onFailure("-1", "无法连接消息服务");
			}
		});
	}
}
