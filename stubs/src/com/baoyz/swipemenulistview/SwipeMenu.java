package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单列表的替身：一行左滑后露出的菜单。
 */
public class SwipeMenu {
	final Context context;
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	/** 加一个按钮 */
	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
