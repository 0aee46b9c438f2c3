/*
 * Group member with a long id, a name, an avatar thumbnail and an int type; only avatarThumb lacks
 * a setter. Its id is a long, while ContactsInformation narrows ids to int.
 */
package cn.teltaren.xxt.bean;

public class GroupUser {
	private long id;
	private String avatarThumb;
	private String name;
	private int type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAvatarThumb() {
		return avatarThumb;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
