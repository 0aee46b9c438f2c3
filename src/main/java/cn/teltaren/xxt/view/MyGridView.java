/*
 * GridView whose measuring depends on a flag. Off by default, it reports the height of all rows so
 * a parent can lay it out in full. On, it measures and scrolls normally.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView：默认不带滚动条，把所有行都量出来（放在列表项或 ScrollView 里用）；
 * setHaveScrollbar(true) 时按普通 GridView 自己滚动
 */
public class MyGridView extends GridView {

	private boolean haveScrollbar = false;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
		// Re-measures so a change of mode takes effect.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (haveScrollbar) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// AT_MOST with a huge size that still fits the spec's size bits makes the grid measure
			// every row.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
}
