package cn.teltaren.xxt.bean.homework;

import cn.teltaren.xxt.bean.Image;

import java.util.List;

public class ReplyItemsBean {
	private String username;
	private String comment;
	private List<Image> images;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}
}
