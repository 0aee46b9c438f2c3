/*
 * Wraps one ArrayList of NewsCommentsItemBean, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.ArrayList;

public class NewsCommentsItemList {
	private ArrayList<NewsCommentsItemBean> items;

	public ArrayList<NewsCommentsItemBean> getItems() {
		return items;
	}
}
