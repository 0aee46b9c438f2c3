/*
 * A ListView that measures its height against an AT_MOST bound far larger than any screen, so it
 * reports the full height of all its rows instead of the parent's limit.
 */
package cn.teltaren.xxt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 或列表行里的列表: 高度撑开显示全部行, 自己不滚动
 */
public class QTListView extends ListView {

	public QTListView(Context context) {
		super(context);
	}

	public QTListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE is shifted right by 2 because a MeasureSpec keeps its mode in the top two
		// bits, which leaves only the lower 30 bits for the size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
