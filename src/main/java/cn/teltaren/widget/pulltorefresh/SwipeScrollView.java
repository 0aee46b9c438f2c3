package cn.teltaren.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 里面放着一个可左右滑出菜单的列表的 ScrollView: 在那个列表上横着滑时不抢触摸, 由列表自己处理
 */
public class SwipeScrollView extends ScrollView {

	private View swipeMenuListView;
	private float downX;
	private float downY;
	private boolean downOnList;

	public SwipeScrollView(Context context) {
		super(context);
	}

	public SwipeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeMenuListView(View listView) {
		swipeMenuListView = listView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downOnList = isOnList(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (downOnList && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	private boolean isOnList(MotionEvent event) {
		if (swipeMenuListView == null || swipeMenuListView.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] location = new int[2];
		swipeMenuListView.getLocationOnScreen(location);
		float x = event.getRawX();
		float y = event.getRawY();
		return x >= location[0] && x < location[0] + swipeMenuListView.getWidth()
				&& y >= location[1] && y < location[1] + swipeMenuListView.getHeight();
	}
}
