/*
 * Runs the send callback on the main thread. It resets AppGlobals.currentPage to 1 and passes the
 * task's arg1, arg2, resultJson and result code to IApiCallBack.onGetResult.
 */
package cn.teltaren.xxt.db;

import cn.teltaren.xxt.util.AppGlobals;

import org.json.JSONException;

class MessageSendCallbackRunnable implements Runnable {
	MessageSendCallbackRunnable(MessageSendTask task, int resultCode) {
		this.task = task;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		// The reset comes before the callback, so the callback already sees page 1.
		AppGlobals.currentPage = 1;
		try {
			task.callback.onGetResult(task.arg1,task.arg2,
					task.resultJson, resultCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final MessageSendTask task;
	final int resultCode;

}
