/*
 * One reply with a username, the comment text and attached images, all read-only; images is null
 * when absent.
 */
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

	public String getComment() {
		return comment;
	}

	public List<Image> getImages() {
		return images;
	}
}
