/*
 * Stops the hottest list's refresh indicator when it runs, 100 ms after a pull-down.
 */
package cn.teltaren.xxt.ui.gz.comment;

class HottestRefreshTask implements Runnable {

	final HottestRefreshListener listener;

	HottestRefreshTask(HottestRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.pullListView.onRefreshComplete();
	}
}
