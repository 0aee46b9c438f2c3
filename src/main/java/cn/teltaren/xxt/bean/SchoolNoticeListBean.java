/*
 * Holds one notice with title, content, a time string, class names and an author, stored in table
 * schoolnoticelistbean. The generated key is separate from the notice's own id field. images and
 * file are not columns, so they are lost when a row is stored and read back.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "schoolnoticelistbean")
public class SchoolNoticeListBean {
	/**
	 * Generated by the database on create. The id field below is an ordinary column with no unique
	 * constraint.
	 */
	@DatabaseField(generatedId = true)
	private int schoolNoticeListBeanId;
	@DatabaseField
	private int id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private String dt;
	@DatabaseField
	private String classNames;
	@DatabaseField
	private int userId;
	@DatabaseField
	private String userName;
	@DatabaseField
	private int isdel;
	private List<Image> images;
	private SchoolNoticeDocListBean file;

	public int getSchoolNoticeListBeanId() {
		return schoolNoticeListBeanId;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDt() {
		return dt;
	}

	public String getClassNames() {
		return classNames;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * The getter is spelled getisdel with a lowercase i, and isdel has no setter.
	 */
	public int getisdel() {
		return isdel;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public SchoolNoticeDocListBean getFile() {
		return file;
	}

	public void setFile(SchoolNoticeDocListBean file) {
		this.file = file;
	}
}
