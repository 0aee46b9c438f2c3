/*
 * Finishes the given activity after five minutes with no call to onActivity; each call restarts
 * the countdown and shutdown cancels it.
 */
package cn.teltaren.xxt.ui.zxing.decoding;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫描界面五分钟没有动静就关闭
 */
public final class InactivityTimer implements Runnable {

	/**
	 * 5 * 60 * 1000 = 300000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler();

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		// Removing before posting keeps at most one pending run.
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
