package com.gc.flashview.listener;

// 轮播图控件的替身：点了第 position 张图
public interface FlashViewListener {
	void onClick(int position);
}
