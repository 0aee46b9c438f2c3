/*
 * Banner Gallery that moves one image per fling and, once startTimer is called, moves forward by
 * itself every three seconds. The timer is one Runnable posted on the view's own queue. startTimer
 * removes any pending copy before posting, so repeated calls leave one pending, and stopTimer
 * removes it.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * 广告图 Gallery：一次滑动只翻一张；startTimer 后每 3 秒自动翻到下一张，到最后一张时回到第一张
 */
public class GuideGalleryView extends Gallery {

	private static final int SWITCH_TIME = 3000;

	private BaseAdapter imageAdapter;

	private final Runnable switchRunnable = new Runnable() {
		public void run() {
			if (getCount() > 0) {
				if (getSelectedItemPosition() < getCount() - 1) {
					// Steps forward one item through the Gallery's own key handling, which
					// animates the move. A null key event is passed.
					onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				} else {
					// At the last item it jumps straight back to the first. For example, with 4
					// items, position 3 goes to 0.
					setSelection(0);
				}
			}
			// Reposts itself whether or not anything moved, so an empty gallery just waits another
			// interval until stopTimer.
			postDelayed(this, SWITCH_TIME);
		}
	};

	public GuideGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 手指向右滑看前一张，向左滑看后一张
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Consumes the fling without calling super, so each swipe moves exactly one item.
		return true;
	}

	public void setImageAdapter(BaseAdapter adapter) {
		this.imageAdapter = adapter;
	}

	public void startTimer() {
		removeCallbacks(switchRunnable);
		postDelayed(switchRunnable, SWITCH_TIME);
	}

	public void stopTimer() {
		removeCallbacks(switchRunnable);
	}
}
