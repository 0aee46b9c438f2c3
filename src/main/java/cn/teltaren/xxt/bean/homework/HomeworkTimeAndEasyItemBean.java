/*
 * One row with a title, the users held as a single String, and a double percent.
 */
package cn.teltaren.xxt.bean.homework;

public class HomeworkTimeAndEasyItemBean {
	private String title;
	private String users;
	private double percent;

	public String getTitle() {
		return title;
	}

	public String getUsers() {
		return users;
	}

	public double getPercent() {
		return percent;
	}
}
