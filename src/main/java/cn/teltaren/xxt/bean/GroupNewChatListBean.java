/*
 * Mutable group chat list entry holding group id, title, album, newest content, a date string dt
 * and a count kept as a string, each with a getter and a setter.
 */
package cn.teltaren.xxt.bean;

public class GroupNewChatListBean {
	private String album;
	/**
	 * count is a String, not a number, so callers must parse it before comparing or adding.
	 */
	private String count;
	private String dt;
	private String groupId;
	private String newcontent;
	private String title;

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getNewcontent() {
		return newcontent;
	}

	public void setNewcontent(String newcontent) {
		this.newcontent = newcontent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
