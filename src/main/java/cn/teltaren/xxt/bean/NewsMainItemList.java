package cn.teltaren.xxt.bean;

import java.util.ArrayList;

/**
 * Wraps one ArrayList of NewsMainItemBean, returned as stored and null until filled.
 */
public class NewsMainItemList {
	private ArrayList<NewsMainItemBean> items;

	public ArrayList<NewsMainItemBean> getItems() {
		return items;
	}
}
