/*
 * Wraps one ArrayList of PhotoComment, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.ArrayList;

public class PhotoCommentList {
	private ArrayList<PhotoComment> items;

	public ArrayList<PhotoComment> getItems() {
		return items;
	}
}
