package cn.teltaren.xxt.ui.gz.comment;

/**
 * Ends the pull spinner on the hottest-comments list.
 */
class HottestRefreshCompleteTask implements Runnable {
	final SpecialHottestRefreshListener owner;

	HottestRefreshCompleteTask(SpecialHottestRefreshListener specialhottestrefreshlistener) {
		super();
		owner = specialhottestrefreshlistener;
	}

	public void run() {
		owner.fragment.pullListView.onRefreshComplete();
	}
}
