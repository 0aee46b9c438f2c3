/*
 * ORMLite entity for table huodongbean with eleven columns, keyed by a string id supplied on the
 * object. Only isRead and userId have setters, so those are the only values this class lets
 * callers change.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "huodongbean")
public class HuoDongBean {
	/**
	 * id = true with a String type makes this the key that ORMLite's queryForId, update and delete
	 * use. It is not generated, so it must be present before create, and equal ids address the
	 * same row.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String image;
	// MessageDao filters on isPublish and orders by pId
	@DatabaseField
	private int isPublish;
	@DatabaseField
	private int isRead;
	@DatabaseField
	private int needLogin;
	/**
	 * Like isPublish above, pId has no accessor in this class, so it is read and written only as a
	 * column through ORMLite's field access.
	 */
	@DatabaseField
	private int pId;
	@DatabaseField
	private int state;
	@DatabaseField
	private String title;
	@DatabaseField
	private long updateTime;
	@DatabaseField
	private String url;
	@DatabaseField
	private int userId;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getUrl() {
		return url;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
