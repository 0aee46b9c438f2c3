/*
 * Single-line TextView that scrolls its text left by moving its own scroll offset STEP pixels per
 * self-posted tick. When the offset passes the text width, it restarts at minus the view width, so
 * the text re-enters from the right, and the callback gets code 1.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自己横向滚动的单行文字。startFor0 回到开头，startScroll 开始向左滚，
 * 整段文字滚出左边时回调 scrollCallback(1)，然后从右边重新进入，直到 stopScroll
 */
public class MarqueeTextView extends TextView implements Runnable {

	public interface scrollCallbackInterface {
		void scrollCallback(int code);
	}

	/** 整段文字滚完一遍 */
	private static final int CODE_SCROLL_END = 1;
	/**
	 * Two pixels every 30 ms, roughly 67 px per second.
	 */
	private static final int STEP = 2;
	private static final int DELAY = 30;

	private int currentScrollX = 0;
	private boolean isStop = true;
	private scrollCallbackInterface callback;

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	public void startFor0() {
		currentScrollX = 0;
		scrollTo(0, 0);
	}

	public void startScroll() {
		isStop = false;
		// Clearing a pending tick first keeps a second startScroll from running two loops at once.
		removeCallbacks(this);
		postDelayed(this, DELAY);
	}

	public void stopScroll() {
		isStop = true;
		removeCallbacks(this);
	}

	public void setCallback(scrollCallbackInterface callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (isStop) {
			return;
		}
		currentScrollX += STEP;
		scrollTo(currentScrollX, 0);
		int textWidth = (int) getPaint().measureText(getText().toString());
		if (currentScrollX >= textWidth) {
			// For text 300 px wide in a 200 px view, once the offset reaches 300 it becomes -200,
			// so the text starts just past the right edge.
			currentScrollX = -getWidth();
			if (callback != null) {
				callback.scrollCallback(CODE_SCROLL_END);
			}
		}
		// Checked again because the callback may have called stopScroll.
		if (!isStop) {
			postDelayed(this, DELAY);
		}
	}
}
