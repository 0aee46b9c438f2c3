/*
 * Response holding one success flag, with no setter, so it reads false until the field is filled.
 */
package cn.teltaren.xxt.bean;

public class WebLoginResponse {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}
}
