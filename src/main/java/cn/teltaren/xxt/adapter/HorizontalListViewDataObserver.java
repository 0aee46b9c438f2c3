/*
 * Tells a HorizontalListView about adapter changes: a change sets its dataChanged flag, an
 * invalidation resets it first, and both then request a redraw and layout.
 */
package cn.teltaren.xxt.adapter;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
	HorizontalListViewDataObserver(HorizontalListView horizontalListView) {
		super();
		listView = horizontalListView;
	}

	public void onChanged() {
		// Locks the list view, the same object the gesture listener locks while changing nextX.
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}

	final HorizontalListView listView;
}
