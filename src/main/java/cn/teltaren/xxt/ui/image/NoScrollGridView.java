/*
 * GridView that lays out all its rows at full height, for use inside a scrolling parent, and
 * reports touches that land on no item to an optional listener.
 */
package cn.teltaren.xxt.ui.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	private OnTouchInvalidPositionListener touchInvalidListener;

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the size in 30 bits, so Integer.MAX_VALUE >> 2, which is 536870911,
		// fits; with AT_MOST the grid grows to the height of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
		touchInvalidListener = listener;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener set the grid behaves as a plain GridView.
		if (touchInvalidListener == null) {
			return super.onTouchEvent(event);
		}
		if (!isEnabled()) {
			return isClickable() || isLongClickable();
		}

		int motionPosition = pointToPosition((int) event.getX(),
				(int) event.getY());
		// Outside any item the grid still processes the event, but the listener's answer decides
		// whether it is consumed; the listener is given the masked action, such as ACTION_DOWN.
		if (motionPosition == INVALID_POSITION) {
			super.onTouchEvent(event);
			return touchInvalidListener.onTouchInvalidPosition(event
					.getActionMasked());
		}

		return super.onTouchEvent(event);
	}

	public interface OnTouchInvalidPositionListener {
		boolean onTouchInvalidPosition(int motionEvent);
	}

}
