/*
 * One statistics row: a title, an int count and a double percent whose scale is not fixed here.
 */
package cn.teltaren.xxt.bean.homework;

public class HomeworkBaseBean {
	private String title;
	private int count;
	private double percent;

	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}

	public double getPercent() {
		return percent;
	}
}
