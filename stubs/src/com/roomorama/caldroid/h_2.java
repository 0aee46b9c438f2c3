package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * 日历控件的替身：日历的回调。
 */
public abstract class h_2 {
	/** 日历视图已建好 */
	public void a() {
	}

	/** 点选了某天 */
	public abstract void a(Date date, View view);

	/** 换到了某月，month 为 1-12 */
	public void a(int month, int year) {
	}

	/** 长按了某天 */
	public void b(Date date, View view) {
	}
}
