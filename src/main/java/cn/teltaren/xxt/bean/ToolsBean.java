/*
 * Describes one tool entry with id, name, icon, url and type, plus a drawableid, a check flag and
 * unread state. It has no storage mapping.
 */
package cn.teltaren.xxt.bean;

public class ToolsBean {
	private String id;
	private String name;
	private String icon;
	private String url;
	private int type;
	private int drawableid;
	/**
	 * ischeck is an int flag, not a boolean, and the class puts no limit on its value.
	 */
	private int ischeck;
	/**
	 * unreadCount can be set but has no getter. isunread is a separate boolean, so setting the
	 * count does not change it.
	 */
	private int unreadCount;
	private boolean isunread;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDrawableid() {
		return drawableid;
	}

	public void setDrawableid(int drawableid) {
		this.drawableid = drawableid;
	}

	public int getIscheck() {
		return ischeck;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public boolean isIsunread() {
		return isunread;
	}

	public void setIsunread(boolean isunread) {
		this.isunread = isunread;
	}
}
