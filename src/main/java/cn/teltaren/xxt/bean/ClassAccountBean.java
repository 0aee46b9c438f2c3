/*
 * Read-only class account record: an int id, avatar thumbnail, an int invited flag, a name and a
 * phone, exposed through getters only.
 */
package cn.teltaren.xxt.bean;

public class ClassAccountBean {
	private int id;
	private String avatarThumb;
	private int isInvitedClass;
	private String name;
	private String telePhone;

	public int getId() {
		return id;
	}

	public String getAvatarThumb() {
		return avatarThumb;
	}

	public int getIsInvitedClass() {
		return isInvitedClass;
	}

	public String getName() {
		return name;
	}

	public String getTelePhone() {
		return telePhone;
	}
}
