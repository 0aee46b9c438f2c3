package cn.teltaren.xxt.ui;

class HideViewsTask implements Runnable {
	final ZJMainHuDongMsgActivity activity;

	HideViewsTask(ZJMainHuDongMsgActivity zjmainhudongmsgactivity) {
		activity = zjmainhudongmsgactivity;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		// 8 is View.GONE, so both layouts are hidden and take no space.
		activity.noticeLayout.setVisibility(8);
		activity.imageNoticeLayout.setVisibility(8);
	}
}
