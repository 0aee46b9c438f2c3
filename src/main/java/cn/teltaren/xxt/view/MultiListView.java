/*
 * ListView that uses NoScrollListView's full-height measuring and adds only the inflation
 * constructor.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 多行全部显示的 ListView，即 NoScrollListView
 */
public class MultiListView extends NoScrollListView {

	public MultiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
