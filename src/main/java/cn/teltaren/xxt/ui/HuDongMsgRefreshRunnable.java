/*
 * Publishes the activity's current message items to its adapter and redraws the list.
 */
package cn.teltaren.xxt.ui;

import java.util.ArrayList;
import java.util.Map;

/**
 * 把读好的消息条目交给列表显示
 */
class HuDongMsgRefreshRunnable implements Runnable {
	final HuDongMsgActivity activity;

	HuDongMsgRefreshRunnable(HuDongMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The copy is taken while holding the activity's monitor, so any writer that locks the
		// same monitor can't change `msgItems` mid-copy; the adapter keeps its own list
		// afterwards.
		synchronized (activity) {
			activity.msgAdapter.setPageItems(new ArrayList<Map<String, String>>(activity.msgItems));
		}
		// Called outside the lock, because redrawing only reads the adapter's own copy.
		activity.msgAdapter.notifyDataSetChanged();
	}
}
