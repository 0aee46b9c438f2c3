/*
 * Read-only holder of a long id and four strings, username, userThumb, content and dt; nothing
 * here assigns them.
 */
package cn.teltaren.xxt.bean;

public class PhotoComment {
	private long id;
	private String username;
	private String userThumb;
	private String content;
	private String dt;

	public long getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public String getContent() {
		return content;
	}

	public String getDt() {
		return dt;
	}
}
