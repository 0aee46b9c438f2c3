/*
 * Carries a content text and a url. Both are read-only and null until filled.
 */
package cn.teltaren.xxt.bean;

public class ShareBean {
	private String content;
	private String url;

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
