/*
 * Holds one token string, read through the method gettoken.
 */
package cn.teltaren.xxt.bean;

public class FoundCpAppLoginResponse {
	private String token;

	public String gettoken() {
		return token;
	}
}
