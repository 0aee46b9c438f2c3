package com.baoyz.swipemenulistview;

/**
 * 侧滑菜单列表的替身：给每一行建菜单。
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
