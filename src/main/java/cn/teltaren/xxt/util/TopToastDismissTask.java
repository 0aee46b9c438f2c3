package cn.teltaren.xxt.util;

import android.os.Message;

final class TopToastDismissTask implements Runnable {
	
	private final Object toastWindow = TopToast.topToastWindow;
	
	@Override
	public void run() {
		try {
			Thread.sleep(1500);
		} catch (Exception ignore) {}
		final Message msg = new Message();
		// Captured when the task was created, so only the toast it was started for gets dismissed.
		msg.obj = toastWindow;
		TopToast.dismissHandler.sendMessage(msg);
	}

}
