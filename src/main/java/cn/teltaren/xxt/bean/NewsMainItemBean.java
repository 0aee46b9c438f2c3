/*
 * Read-only holder for seven strings: id, comments, dt, image, summary, title and url. comments is
 * text, not a number or a list, and nothing in the class assigns any field.
 */
package cn.teltaren.xxt.bean;

public class NewsMainItemBean {
	private String id;
	private String comments;
	private String dt;
	private String image;
	private String summary;
	private String title;
	private String url;

	public String getId() {
		return id;
	}

	public String getComments() {
		return comments;
	}

	public String getDt() {
		return dt;
	}

	public String getImage() {
		return image;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
