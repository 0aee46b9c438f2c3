/*
 * Delayed task that calls showContent on the activity's sliding menu, reaching the activity
 * through the handler that scheduled it.
 */
package cn.teltaren.xxt.ui;

class FramgentActivityShowContentTask implements Runnable {
	final FramgentActivityHandler handler;

	FramgentActivityShowContentTask(FramgentActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.slidingMenu.showContent();
	}
}
