package cn.teltaren.xxt.ui;

import android.view.View;

class HideViewsTask implements Runnable {
	final ZJMainHuDongMsgActivity activity;

	HideViewsTask(ZJMainHuDongMsgActivity act) {
		activity = act;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		// Both layouts are GONE, so they are hidden and take no space.
		activity.noticeLayout.setVisibility(View.GONE);
		activity.imageNoticeLayout.setVisibility(View.GONE);
	}
}
