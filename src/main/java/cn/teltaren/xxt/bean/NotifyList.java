/*
 * Wraps one ArrayList of NotifyListBean, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.ArrayList;

public class NotifyList {
	private ArrayList<NotifyListBean> items;

	public ArrayList<NotifyListBean> getItems() {
		return items;
	}
}
