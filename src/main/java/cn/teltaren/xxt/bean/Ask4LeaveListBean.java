package cn.teltaren.xxt.bean;

import java.io.Serializable;

/**
 * Serializable record of one leave request in which every field is read-only except isCheck. The
 * start, end and dt times are kept as Strings, so any date comparison needs parsing first. id and
 * status are ints, and agent, phone and thumb are free text.
 */
public class Ask4LeaveListBean implements Serializable {
	private int id;
	private String agent;
	private String className;
	private String content;
	private String dt;
	private String enddt;
	private int isCheck;
	private String name;
	private String phone;
	private String startdt;
	private int status;
	private String thumb;

	public int getId() {
		return id;
	}

	public String getAgent() {
		return agent;
	}

	public String getClassName() {
		return className;
	}

	public String getContent() {
		return content;
	}

	public String getDt() {
		return dt;
	}

	public String getEnddt() {
		return enddt;
	}

	public int getIsCheck() {
		return isCheck;
	}

	/**
	 * This is the only setter, and it changes the in-memory copy only.
	 */
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getStartdt() {
		return startdt;
	}

	public int getStatus() {
		return status;
	}

	public String getThumb() {
		return thumb;
	}
}
