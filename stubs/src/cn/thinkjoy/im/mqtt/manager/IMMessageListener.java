package cn.thinkjoy.im.mqtt.manager;

import java.util.List;

import cn.thinkjoy.im.db.model.IMMessageEntity;

// 即时消息 SDK 的替身：收到消息的回调
public interface IMMessageListener {
	void onReceiveMessages(List<IMMessageEntity> messages);
}
