/*
 * ORMLite table extendhuodongbean keyed by a string id that the caller supplies. It stores image,
 * title, type and url, the int flags autoHide, needLogin and isChecked, and a userId. Only
 * isChecked and userId can be changed after loading; the other fields are read-only.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "extendhuodongbean")
public class ExtendHuoDongBean {
	/**
	 * id = true and not generated, so two objects with the same id address the same row.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private int autoHide;
	@DatabaseField
	private String image;
	@DatabaseField
	private int isChecked;
	@DatabaseField
	private int needLogin;
	@DatabaseField
	private String title;
	@DatabaseField
	private String type;
	@DatabaseField
	private String url;
	@DatabaseField
	private int userId;

	public String getId() {
		return id;
	}

	public int getAutoHide() {
		return autoHide;
	}

	public String getImage() {
		return image;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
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
