/*
 * A Runnable that only calls requestLayout on the given HorizontalListView, so that call can be
 * posted to run later.
 */
package cn.teltaren.xxt.adapter;

class HorizontalListViewLayoutRequester implements Runnable {
	HorizontalListViewLayoutRequester(HorizontalListView horizontalListView) {
		super();
		listView = horizontalListView;
	}

	public void run() {
		listView.requestLayout();
	}

	final HorizontalListView listView;
}
