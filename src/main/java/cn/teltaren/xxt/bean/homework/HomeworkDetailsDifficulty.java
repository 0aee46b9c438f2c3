/*
 * Read-only pair of an int id and a title.
 */
package cn.teltaren.xxt.bean.homework;

public class HomeworkDetailsDifficulty {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
