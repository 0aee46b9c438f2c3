/*
 * Plain holder for one comment, with the author name, comment text and date. All three are strings
 * with getters and setters and no storage mapping.
 */
package cn.teltaren.xxt.bean;

public class TeachResourceDetailCommentBean {
	private String name;
	private String comment;
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
