package cn.teltaren.xxt.bean;

/**
 * Read-only record of one person's id, names, class, school, phone and thumbnail. dt is a String
 * here, so any time ordering needs parsing.
 */
public class BusynessPassItem {
	private int id;
	private String className;
	private String dt;
	private String phone;
	private String schoolName;
	private String userName;
	private String userThumb;

	public int getId() {
		return id;
	}

	public String getClassName() {
		return className;
	}

	public String getDt() {
		return dt;
	}

	public String getPhone() {
		return phone;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}
}
