/*
 * Enum whose single constant SIGN carries the value 1, read through getValue.
 */
package cn.teltaren.xxt.enums;

/**
 * 积分任务(cmd 100115)的任务 id：签到
 */
public enum RequestType {
	SIGN(1);

	private int value;

	RequestType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
