/*
 * Two task ids with fixed codes: 2 for GROUPMESSAGE and 3 for PARENTMESSAGE.
 */
package cn.teltaren.xxt.types;

/**
 * 积分任务(cmd 100115)的任务 id：发班级群消息、发家长消息
 */
public enum MessageType {
	GROUPMESSAGE(2), PARENTMESSAGE(3);

	private int code;

	MessageType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
