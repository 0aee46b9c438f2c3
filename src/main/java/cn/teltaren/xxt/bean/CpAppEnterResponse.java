/*
 * Response holder with a single url string, read through getUrl.
 */
package cn.teltaren.xxt.bean;

public class CpAppEnterResponse {
	private String url;

	public String getUrl() {
		return url;
	}
}
