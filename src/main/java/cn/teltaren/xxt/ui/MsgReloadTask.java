/*
 * Refreshes the activity's tools, then starts a DelayedRefreshTask on a new thread so the calling
 * thread does not wait for it.
 */
package cn.teltaren.xxt.ui;

class MsgReloadTask implements Runnable {
	final ZJMainHuDongMsgActivity activity;

	MsgReloadTask(ZJMainHuDongMsgActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

	    activity.refreshTools();
	    ZJMainHuDongMsgActivity.DelayedRefreshTask task = activity.new DelayedRefreshTask();
	    (new Thread(task)).start();
	}
	
	
}
