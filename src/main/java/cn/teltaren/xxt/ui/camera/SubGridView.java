/*
 * A GridView whose measured height grows to fit every row instead of being bounded by the height
 * its parent offers.
 */
package cn.teltaren.xxt.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SubGridView extends GridView {

	public SubGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean expandable = true;
	private boolean expanded;

	/** 展开gridview */
	public void expand() {
		this.expanded = true;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 处理高度布局：高度不受限制，全部条目都显示出来
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public void layoutChildren(int l, int t, int r, int b) {
	}
}
