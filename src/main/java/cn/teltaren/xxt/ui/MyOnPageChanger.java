/*
 * Tracks the selected ViewPager page by swapping dot backgrounds and recording the page in
 * currentPosition and FaceGridHelper.currentPage.
 */
package cn.teltaren.xxt.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 表情包滑动监听器
 */
public class MyOnPageChanger implements ViewPager.OnPageChangeListener {

	List<View> dots = null;
	int currentPosition = 0;
	
	public MyOnPageChanger(List<View> dots, int currentPosition) {
		this.dots = dots;
		this.currentPosition = currentPosition;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Positions wrap by the dot count: with 3 dots, page 4 highlights dot 1, then the dot of
		// the previous page is reset to normal.
		dots.get(arg0%dots.size()).setBackgroundResource(R.drawable.dot_focused);
		dots.get(currentPosition%dots.size()).setBackgroundResource(R.drawable.dot_normal);
		currentPosition = arg0;
		FaceGridHelper.currentPage = currentPosition;
	}

}
