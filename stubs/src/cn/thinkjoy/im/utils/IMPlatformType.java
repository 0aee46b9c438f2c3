package cn.thinkjoy.im.utils;

// 即时消息 SDK 的替身：发消息的平台
public enum IMPlatformType {
	Android
}
