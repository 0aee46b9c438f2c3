/*
 * Read-only response with an int state, a message and a joinId string.
 */
package cn.teltaren.xxt.bean.registration;

public class PerfectResponse {
	private int state;
	private String msg;
	private String joinId;

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public String getJoinId() {
		return joinId;
	}
}
