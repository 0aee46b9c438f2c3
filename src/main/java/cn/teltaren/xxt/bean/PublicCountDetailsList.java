/*
 * ORMLite entity for table publiccountdetailslist, keyed by an int id supplied on the object, with
 * eight string columns and a foreign link to a PublicCountTypeList. following and status have
 * setters while the other columns are read-only here, and status has no getter.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "publiccountdetailslist")
public class PublicCountDetailsList {
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String thumb;
	@DatabaseField
	private String introImg;
	@DatabaseField
	private String remarks;
	@DatabaseField
	private String official;
	@DatabaseField
	private String following;
	@DatabaseField
	private String status;
	@DatabaseField
	private String dt;
	/**
	 * As an ORMLite foreign field, only the linked object's id is stored, in column
	 * publiccounttypelist_id. On a read, the field holds an object with only that id filled unless
	 * it is refreshed, and a null link is stored as null.
	 */
	@DatabaseField(foreign = true, columnName = "publiccounttypelist_id")
	private PublicCountTypeList mPublicCountTypeList;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getThumb() {
		return thumb;
	}

	public String getIntroImg() {
		return introImg;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getOfficial() {
		return official;
	}

	public String getFollowing() {
		return following;
	}

	public void setFollowing(String following) {
		this.following = following;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDt() {
		return dt;
	}

	public void setmPublicCountTypeList(PublicCountTypeList mPublicCountTypeList) {
		this.mPublicCountTypeList = mPublicCountTypeList;
	}
}
