package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单列表的替身：菜单里的一个按钮。
 */
public class SwipeMenuItem {
	final Context context;
	Drawable background;
	int width;
	int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** 背景 */
	public void setBackground(Drawable background) {
		this.background = background;
	}

	/** 宽度（像素） */
	public void setWidth(int width) {
		this.width = width;
	}

	/** 图标资源 */
	public void setIcon(int icon) {
		this.icon = icon;
	}
}
