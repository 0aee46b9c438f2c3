/*
 * Hides the activity's text and image notice layouts. Because it changes views, it must run on the
 * main thread.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

/**
 * 隐藏通知布局
 *
 */
class HideLoadingRunnable implements Runnable {
	final HuDongMsgActivity activity;
	HideLoadingRunnable(HuDongMsgActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.txtNoticeLayout.setVisibility(View.GONE);
		activity.imgNoticeLayout.setVisibility(View.GONE);

	}

}
