/*
 * Read-only holder for a circle summary: name, image URL, latest reply title, post, reply and user
 * counts, an int type code and a list of User entries. There are getters only, so no code in this
 * class changes the values.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class CircleItem {
	private String circleName;
	private String imageUrl;
	private String newReplayTitle;
	private int postCount;
	private int replayCount;
	private int type;
	private int userCount;
	private List<User> users;

	public String getCircleName() {
		return circleName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getNewReplayTitle() {
		return newReplayTitle;
	}

	public int getPostCount() {
		return postCount;
	}

	public int getReplayCount() {
		return replayCount;
	}

	public int getType() {
		return type;
	}

	public int getUserCount() {
		return userCount;
	}

	public List<User> getUsers() {
		return users;
	}
}
