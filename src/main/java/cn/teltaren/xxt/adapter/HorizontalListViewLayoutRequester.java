package cn.teltaren.xxt.adapter;

/**
 * Requests a layout pass when run, for example when posted to the view.
 */
class HorizontalListViewLayoutRequester implements Runnable {
	HorizontalListViewLayoutRequester(HorizontalListView horizontallistview2) {
		super();
		listView = horizontallistview2;
	}

	public void run() {
		listView.requestLayout();
	}

	final HorizontalListView listView;
}
