/*
 * Describes one file entry (name, type, url and size) with view and download flags, and stores it
 * in table schoolnoticedoclistbean under a database-generated key. It is Serializable, so the
 * entry can travel as one object.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "schoolnoticedoclistbean")
public class SchoolNoticeDocListBean implements Serializable {
	/**
	 * Assigned by the database when the row is created and written back into this field by
	 * ORMLite, so it is 0 before the first create.
	 */
	@DatabaseField(generatedId = true)
	private int schoolnoticedoclistbeanid;
	/**
	 * A plain String column, not an ORMLite foreign reference, so no other object is loaded
	 * through it.
	 */
	@DatabaseField
	private String foreign_id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String type;
	@DatabaseField
	private String url;
	@DatabaseField
	private int size;
	/**
	 * isView and isDownLoad have getters only.
	 */
	@DatabaseField
	private int isView;
	@DatabaseField
	private int isDownLoad;

	public int getSchoolnoticedoclistbeanid() {
		return schoolnoticedoclistbeanid;
	}

	public String getForeign_id() {
		return foreign_id;
	}

	public void setForeign_id(String foreign_id) {
		this.foreign_id = foreign_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getIsView() {
		return isView;
	}

	public int getIsDownLoad() {
		return isDownLoad;
	}
}
