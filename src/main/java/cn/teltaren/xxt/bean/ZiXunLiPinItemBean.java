/*
 * One list item with id, title, image, url, dt and status, all read-only. Every field is a String,
 * so dt and status arrive as text and callers parse them if needed.
 */
package cn.teltaren.xxt.bean;

public class ZiXunLiPinItemBean {
	private String id;
	private String title;
	private String image;
	private String url;
	private String dt;
	private String status;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getDt() {
		return dt;
	}

	public String getStatus() {
		return status;
	}
}
