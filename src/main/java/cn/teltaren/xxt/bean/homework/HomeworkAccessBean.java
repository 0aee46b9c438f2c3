/*
 * Read state of a homework, with the read and not-read items each held as a single String rather
 * than a list.
 */
package cn.teltaren.xxt.bean.homework;

public class HomeworkAccessBean {
	private String readedItems;
	private String notReadedItems;

	public String getReadedItems() {
		return readedItems;
	}

	public String getNotReadedItems() {
		return notReadedItems;
	}
}
