package cn.teltaren.xxt.adapter;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends
		android.view.GestureDetector.SimpleOnGestureListener {
	HorizontalListViewGestureListener(HorizontalListView horizontallistview2) {
		super();
		listView = horizontallistview2;
	}

	public boolean onDown(MotionEvent motionevent) {
		return listView.handleDown(motionevent);
	}

	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		return listView.handleFling(motionevent, motionevent1, f, f1);
	}

	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		synchronized (listView) {
			// The scroll distance is added to nextX under the list view's lock; the next layout
			// pass applies it.
			listView.nextX += (int) f;
		}
		listView.requestLayout();
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent motionevent) {
		int i = 0;
		// Child i maps to adapter position leftViewIndex + 1 + i. With leftViewIndex 3, child 0 is
		// position 4. Only the first child hit is reported.
		while (i < listView.getChildCount()) {
			View view = listView.getChildAt(i);
			if (!isPointInView(motionevent, view)) {
				i++;
			} else {
				if (listView.onItemClickListener != null) {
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

		// The tap counts as consumed even when no child was hit.
		return true;
	}

	public void onLongPress(MotionEvent motionevent) {
		int i = listView.getChildCount();
		int j = 0;
		while (j < i) {
			View view = listView.getChildAt(j);
			if (!isPointInView(motionevent, view)) {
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
	 * getLocationOnScreen and getRawX/getRawY are both screen coordinates, so the hit test still
	 * works when the list is offset in its window.
	 */
	private boolean isPointInView(MotionEvent motionevent, View view) {
		Rect rect = new Rect();
		int ai[] = new int[2];
		view.getLocationOnScreen(ai);
		rect.set(ai[0], ai[1], view.getWidth() + ai[0], view.getHeight()
				+ ai[1]);
		return rect.contains((int) motionevent.getRawX(),
				(int) motionevent.getRawY());
	}

	final HorizontalListView listView;
}
