/*
 * One homework comment with its author id, name and thumbnail, the text, images, a long dt, like
 * data and replies. id, dt, likeCount and isLike have setters and can change after filling, while
 * the rest are read-only.
 */
package cn.teltaren.xxt.bean.homework;

import cn.teltaren.xxt.bean.Image;

import java.util.List;

public class CommentHomeworkBean {
	private long id;
	private int userId;
	private String username;
	private String userThumb;
	private String comment;
	private List<Image> images;
	private long dt;
	private int likeCount;
	/**
	 * This is an int, not a boolean; its values are not defined here.
	 */
	private int isLike;
	private List<ReplyItemsBean> replyItems;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public String getComment() {
		return comment;
	}

	public List<Image> getImages() {
		return images;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public int getLikeCount() {
		return likeCount;
	}

	/**
	 * likeCount and isLike are set separately, so keeping them in step is left to the caller.
	 */
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public List<ReplyItemsBean> getReplyItems() {
		return replyItems;
	}
}
