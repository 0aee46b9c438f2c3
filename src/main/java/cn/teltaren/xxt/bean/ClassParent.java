/*
 * Parent contact record within a class: a sort key, a committee flag kept as an int, phone, user
 * id, name and thumbnail. The sort key, the committee flag and the showSort display flag can be
 * changed after loading; the other fields have getters only.
 */
package cn.teltaren.xxt.bean;

public class ClassParent {
	private String contactSort;
	/**
	 * Kept as an int rather than a boolean; no code in this class gives meaning to particular
	 * values.
	 */
	private int isCommitteeman;
	private String phone;
	private boolean showSort;
	private int userId;
	private String userName;
	private String userThumb;

	public String getContactSort() {
		return contactSort;
	}

	public void setContactSort(String contactSort) {
		this.contactSort = contactSort;
	}

	public int getIsCommitteeman() {
		return isCommitteeman;
	}

	public void setIsCommitteeman(int isCommitteeman) {
		this.isCommitteeman = isCommitteeman;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isShowSort() {
		return showSort;
	}

	public void setShowSort(boolean showSort) {
		this.showSort = showSort;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}
}
