package com.roomorama.caldroid;

import android.widget.BaseAdapter;

/**
 * 日历控件的替身：月份格子的适配器，getItem 返回该格的 DateItem。
 */
public abstract class g_2 extends BaseAdapter {
}
