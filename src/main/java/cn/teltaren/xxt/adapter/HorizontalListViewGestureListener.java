/*
 * Turns touch gestures on a HorizontalListView into scrolling and item events. Down and fling are
 * passed to the list view's own handlers. Scrolls add the distance to nextX under the list view's
 * lock and then request layout. Taps and long presses find the child under the finger and report
 * its adapter position to the item listeners that are set.
 */
package cn.teltaren.xxt.adapter;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends
		android.view.GestureDetector.SimpleOnGestureListener {
	HorizontalListViewGestureListener(HorizontalListView horizontalListView) {
		super();
		listView = horizontalListView;
	}

	public boolean onDown(MotionEvent e) {
		return listView.handleDown(e);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return listView.handleFling(e1, e2, velocityX, velocityY);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		synchronized (listView) {
			// distanceX is positive when the finger moves left, so nextX grows; the float is cut
			// to int on each event.
			listView.nextX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Checks children from the left until one contains the touch; a tap that hits no child
		// reports nothing.
		int i = 0;
		while (i < listView.getChildCount()) {
			View view = listView.getChildAt(i);
			if (!isPointInView(e, view)) {
				i++;
			} else {
				if (listView.onItemClickListener != null) {
					// Child i sits at adapter position leftViewIndex + 1 + i. Example: with
					// leftViewIndex 4, the third child (i = 2) is position 7 and its id comes from
					// adapter.getItemId(7).
					listView.onItemClickListener.onItemClick(listView, view,
							listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i
									+ (listView.leftViewIndex + 1)));
				}
				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, view, listView.leftViewIndex + 1
							+ i, listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
				}
				break;
			}
		}

		// Returns true even when no child was hit.
		return true;
	}

	public void onLongPress(MotionEvent e) {
		int i = listView.getChildCount();
		int j = 0;
		while (j < i) {
			View view = listView.getChildAt(j);
			// The same hit test as for taps; only the long-click listener is told.
			if (!isPointInView(e, view)) {
				j++;
			} else {
				if (listView.onItemLongClickListener != null) {
					listView.onItemLongClickListener.onItemLongClick(listView, view, listView.leftViewIndex + 1
							+ j, listView.adapter.getItemId(j + (listView.leftViewIndex + 1)));
				}
				break;
			}
		}
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen bounds. Example: a 50 by 40 view
	 * at screen (100, 200) contains x 100 to 149 and y 200 to 239, since Rect.contains leaves out
	 * the right and bottom edges.
	 */
	private boolean isPointInView(MotionEvent event, View view) {
		Rect rect = new Rect();
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		rect.set(location[0], location[1], view.getWidth() + location[0], view.getHeight()
				+ location[1]);
		return rect.contains((int) event.getRawX(),
				(int) event.getRawY());
	}

	final HorizontalListView listView;
}
