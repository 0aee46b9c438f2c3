/*
 * Runnable that the comment pull-down listener posts with a delay; when run, it stops the
 * fragment's pull-to-refresh spinner.
 */
package cn.teltaren.xxt.ui.gz.comment;

class RefreshCompleteTask implements Runnable {
	final SpecialCommentRefreshListener parent;

	RefreshCompleteTask(SpecialCommentRefreshListener listener) {
		super();
		parent = listener;
	}

	public void run() {
		
		parent.fragment.pullListView.onRefreshComplete();
	}
}
