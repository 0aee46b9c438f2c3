package cn.teltaren.xxt.bean;

/**
 * Read-only message text and integer state of a response.
 */
public class BaseResponse {
	private String msg;
	private int state;

	public String getMsg() {
		return msg;
	}

	public int getState() {
		return state;
	}
}
