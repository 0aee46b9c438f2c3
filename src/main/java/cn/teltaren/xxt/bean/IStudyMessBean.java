/*
 * ORMLite entity for table istudymessbean keyed by a string id. It holds two titles, a content id
 * and type, a creation value, an H5 url, a read flag and a user id. Only isRead has a setter, so
 * it is the one value this class lets callers change.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "istudymessbean")
public class IStudyMessBean {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String aTitle;
	@DatabaseField
	private String bTitle;
	@DatabaseField
	private String contentId;
	@DatabaseField
	private int contentType;
	@DatabaseField
	private long dateCreate;
	@DatabaseField
	private String h5Url;
	@DatabaseField
	private int isRead;
	@DatabaseField
	private int userId;

	public String getId() {
		return id;
	}

	/**
	 * Under JavaBeans naming, getATitle and getBTitle map to properties ATitle and BTitle, because
	 * a name whose first two letters are upper case is not decapitalized.
	 */
	public String getATitle() {
		return aTitle;
	}

	public String getBTitle() {
		return bTitle;
	}

	public String getContentId() {
		return contentId;
	}

	public int getContentType() {
		return contentType;
	}

	public long getDateCreate() {
		return dateCreate;
	}

	public String getH5Url() {
		return h5Url;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getUserId() {
		return userId;
	}
}
