/*
 * Mutable chat list entry holding album, name, newest content, sender id, a date string dt, a
 * count kept as a string and an isuser flag. Every field except sendType has a getter and a
 * setter; sendType can only be set.
 */
package cn.teltaren.xxt.bean;

public class DanliaoNewChatListBean {
	private String album;
	/**
	 * count is a String, so callers must parse it before doing arithmetic on it.
	 */
	private String count;
	private String dt;
	private boolean isuser;
	private String name;
	private String newcontent;
	private String senderid;
	private String sendType;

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

	public boolean isIsuser() {
		return isuser;
	}

	public void setIsuser(boolean isuser) {
		this.isuser = isuser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewcontent() {
		return newcontent;
	}

	public void setNewcontent(String newcontent) {
		this.newcontent = newcontent;
	}

	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
}
