/*
 * Runnable that the hottest-comment pull-down listener posts with a delay; when run, it stops the
 * fragment's pull-to-refresh spinner.
 */
package cn.teltaren.xxt.ui.gz.comment;

class HottestRefreshCompleteTask implements Runnable {
	final SpecialHottestRefreshListener owner;

	HottestRefreshCompleteTask(SpecialHottestRefreshListener listener) {
		super();
		owner = listener;
	}

	public void run() {
		owner.fragment.pullListView.onRefreshComplete();
	}
}
