/*
 * Serializable wrapper for a list of Ask4LeaveListBean; items is null until it is filled.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Ask4LeaveList implements Serializable {
	private ArrayList<Ask4LeaveListBean> items;

	public ArrayList<Ask4LeaveListBean> getItems() {
		return items;
	}
}
