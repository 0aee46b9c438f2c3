package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * 日历控件的替身：日历的回调。
 */
public abstract class CaldroidListener {
	/** 日历视图已建好 */
	public void onCaldroidViewCreated() {
	}

	/** 点选了某天 */
	public abstract void onSelectDate(Date date, View view);

	/** 换到了某月，month 为 1-12 */
	public void onChangeMonth(int month, int year) {
	}

	/** 长按了某天 */
	public void onLongClickDate(Date date, View view) {
	}
}
