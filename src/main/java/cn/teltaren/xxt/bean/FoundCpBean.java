/*
 * Serializable ORMLite entity for table foundcpbean, keyed by a caller-set string id. It stores an
 * app entry's name, appId, package name, description, thumbnail, url, price, pay flag, status,
 * type and a recent flag. Most fields are read-only; id, name, isPay, thumb, type and the recent
 * flag have setters. FoundCpAndAdsList carries lists of it.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "foundcpbean")
public class FoundCpBean implements Serializable {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String ages;
	@DatabaseField
	private String appId;
	@DatabaseField
	private String desc;
	@DatabaseField
	private String dt;
	@DatabaseField
	private String feedback;
	/**
	 * isPay and price are int columns here, while FoundCpDetailsBean keeps its price as a String.
	 */
	@DatabaseField
	private int isPay;
	@DatabaseField
	private String name;
	@DatabaseField
	private String packagename;
	@DatabaseField
	private int price;
	// column isRecentCp, queried by FoundDb
	@DatabaseField
	private boolean isRecentCp;
	@DatabaseField
	private String start;
	@DatabaseField
	private int status;
	@DatabaseField
	private String thumb;
	@DatabaseField
	private int type;
	@DatabaseField
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAges() {
		return ages;
	}

	public String getAppId() {
		return appId;
	}

	public String getDesc() {
		return desc;
	}

	public String getDt() {
		return dt;
	}

	public String getFeedback() {
		return feedback;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackagename() {
		return packagename;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * The setter is named setRecentCp while the field and column are named isRecentCp, and this
	 * class has no getter for it.
	 */
	public void setRecentCp(boolean recentCp) {
		this.isRecentCp = recentCp;
	}

	public String getStart() {
		return start;
	}

	public int getStatus() {
		return status;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}
}
