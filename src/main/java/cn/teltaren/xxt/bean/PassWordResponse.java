/*
 * Read-only result of an int state, a msg string, an int accountId and a long joinId.
 */
package cn.teltaren.xxt.bean;

public class PassWordResponse {
	private int state;
	private String msg;
	private int accountId;
	private long joinId;

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public int getAccountId() {
		return accountId;
	}

	public long getJoinId() {
		return joinId;
	}
}
