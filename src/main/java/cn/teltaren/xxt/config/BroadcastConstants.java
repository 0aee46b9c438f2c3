package cn.teltaren.xxt.config;

/**
 * 广播 action
 */
public class BroadcastConstants {
	/** 首页工具条刷新角标，GuangdongHuDongMsgActivity 和 ToolsActivity 接收 */
	public static final String UPDATE_MSG_BROADCAST = "com.gd.msg.tools.update";
}
