/*
 * Response holding one commit URL string, which is null until the field is filled.
 */
package cn.teltaren.xxt.bean;

public class WebLoginUrlResponse {
	private String commitURL;

	public String getCommitURL() {
		return commitURL;
	}
}
