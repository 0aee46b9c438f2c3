/*
 * Refreshes the tools on the calling thread, then runs a DelayedRefreshTask on a new background
 * thread.
 */
package cn.teltaren.xxt.ui;

class MsgReloadTaskAlt implements Runnable {
	final ZJMainHuDongMsgActivity activity;

	MsgReloadTaskAlt(ZJMainHuDongMsgActivity activity) {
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
