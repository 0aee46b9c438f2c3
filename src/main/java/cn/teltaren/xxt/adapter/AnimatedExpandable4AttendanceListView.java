package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 家长通讯录的分组列表, 与 AnimatedExpandableListView 相同; 它的适配器直接给出 getRealChildView /
 * getRealChildrenCount.
 */
public class AnimatedExpandable4AttendanceListView extends AnimatedExpandableListView {

	public AnimatedExpandable4AttendanceListView(Context context) {
		super(context);
	}

	public AnimatedExpandable4AttendanceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandable4AttendanceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static abstract class AnimatedExpandableAdapter extends GroupAdapter {
	}
}
