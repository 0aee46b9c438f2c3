package cn.teltaren.xxt.bean;

import java.util.ArrayList;

/**
 * Wrapper for an ArrayList of BusinessShareListBean; the list is null until it is filled.
 */
public class BusinessShareList {
	private ArrayList<BusinessShareListBean> items;

	public ArrayList<BusinessShareListBean> getItems() {
		return items;
	}
}
