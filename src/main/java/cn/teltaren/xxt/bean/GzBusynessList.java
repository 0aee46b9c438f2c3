/*
 * Splits BusynessPassItem entries into two ArrayLists, noPassItems and passedItems, each read-only
 * and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.ArrayList;

public class GzBusynessList {
	private ArrayList<BusynessPassItem> noPassItems;
	private ArrayList<BusynessPassItem> passedItems;

	public ArrayList<BusynessPassItem> getNoPassItems() {
		return noPassItems;
	}

	public ArrayList<BusynessPassItem> getPassedItems() {
		return passedItems;
	}
}
