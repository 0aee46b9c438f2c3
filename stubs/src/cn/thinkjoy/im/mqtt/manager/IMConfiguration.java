package cn.thinkjoy.im.mqtt.manager;

// 即时消息 SDK 的替身：消息服务的配置
public class IMConfiguration {
}
