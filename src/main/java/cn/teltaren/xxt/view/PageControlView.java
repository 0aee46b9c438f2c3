/*
 * Draws one dot per screen of an XxtScrollLayout, with the current screen's dot darker.
 * bindScrollViewGroup copies the layout's child count and current screen and registers this view
 * on it. After that, the layout calls setCurrentPage as screens change.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * XxtScrollLayout 的分页圆点：每屏一个点，当前屏的点深色
 */
public class PageControlView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dotSize;
	private int count;
	private int current;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotSize = 6 * context.getResources().getDisplayMetrics().density;
	}

	public void bindScrollViewGroup(XxtScrollLayout scrollLayout) {
		count = scrollLayout.getChildCount();
		current = scrollLayout.getCurScreen();
		// The scroll layout uses this field to push page changes here.
		scrollLayout.pageControl = this;
		requestLayout();
		invalidate();
	}

	void setCurrentPage(int page) {
		current = page;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a cell twice its diameter. 5 pages at 6 dp, which is 12 px at density 2,
		// want 120 px plus padding.
		int width = (int) (count * dotSize * 2) + getPaddingLeft() + getPaddingRight();
		int height = (int) (dotSize * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = dotSize * 2;
		// Centres the row of cells horizontally. Each dot is drawn in the middle of its cell.
		float left = (getWidth() - count * step) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? 0xff555555 : 0xffcccccc);
			canvas.drawCircle(left + step * i + step / 2, cy, dotSize / 2, paint);
		}
	}
}
