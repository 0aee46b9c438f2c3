package cn.teltaren.xxt.util;

import android.os.Message;

final class TopToastDismissTask implements Runnable {
	
	@Override
	public void run() {
		try {
			Thread.sleep(1500);
		} catch (Exception ignore) {}
		final Message msg = new Message();
		// Read after the delay, so whichever toast is current then gets dismissed.
		msg.obj = TopToast.topToastWindow;
		TopToast.dismissHandler.sendMessage(msg);
	}

}
