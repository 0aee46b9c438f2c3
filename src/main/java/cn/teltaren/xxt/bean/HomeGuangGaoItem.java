/*
 * Wraps one ArrayList of GuangGaoBean; getItems returns that same list, null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.ArrayList;

public class HomeGuangGaoItem {
	private ArrayList<GuangGaoBean> items;

	public ArrayList<GuangGaoBean> getItems() {
		return items;
	}
}
