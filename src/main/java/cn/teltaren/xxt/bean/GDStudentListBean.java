/*
 * Single-field record holding stuName, with a getter only.
 */
package cn.teltaren.xxt.bean;

public class GDStudentListBean {
	private String stuName;

	public String getStuName() {
		return stuName;
	}
}
