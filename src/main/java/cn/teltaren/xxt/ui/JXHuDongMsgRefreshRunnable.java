package cn.teltaren.xxt.ui;

class JXHuDongMsgRefreshRunnable implements Runnable {
  final /* synthetic */ JXHuDongMsgActivity activity;

JXHuDongMsgRefreshRunnable(final JXHuDongMsgActivity activity) {
    this.activity = activity;
}

    public void run() {
		this.activity.buildToolItems();
		JXHuDongMsgActivity.PageLoadTask loadTask = this.activity.new PageLoadTask();
		new Thread(loadTask).start();
	}
}
