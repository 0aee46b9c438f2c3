/*
 * Carries a single token string, read-only and null until filled.
 */
package cn.teltaren.xxt.bean;

public class StudyCpAppLoginResponse {
	private String token;

	public String getToken() {
		return token;
	}
}
