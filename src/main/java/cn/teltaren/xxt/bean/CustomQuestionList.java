/*
 * Wraps an ArrayList of CustomQuestionListBean entries, returned directly by getItems.
 */
package cn.teltaren.xxt.bean;

import java.util.ArrayList;

public class CustomQuestionList {
	private ArrayList<CustomQuestionListBean> items;

	public ArrayList<CustomQuestionListBean> getItems() {
		return items;
	}
}
