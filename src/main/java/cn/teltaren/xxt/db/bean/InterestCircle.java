/*
 * All four fields are Strings with only getters, so the counts arrive as text and stay unchanged
 * after filling.
 */
package cn.teltaren.xxt.db.bean;

/**
 * 兴趣圈：标题、简介、成员数和评论数
 */
public class InterestCircle {
	private String title;
	private String content;
	private String accountMan;
	private String accountComment;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAccountMan() {
		return accountMan;
	}

	public String getAccountComment() {
		return accountComment;
	}
}
