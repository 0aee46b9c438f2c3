/*
 * Sends empty message 1 to the activity's uiHandler, reaching it through the MsgHandler that
 * posted this task.
 */
package cn.teltaren.xxt.ui;

class MsgScrollTask implements Runnable {
	final MsgHandler handler;

	MsgScrollTask(MsgHandler msgHandler) {
		handler = msgHandler;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		handler.activity.uiHandler.sendEmptyMessage(1);
	}
}
