/*
 * Works out which finger a multi-touch MotionEvent action refers to.
 */
package cn.teltaren.xxt.ui.notice.photoview;

import android.view.MotionEvent;

public class PointerUtil {

	/** 多指事件 (如 ACTION_POINTER_UP) 里是第几根手指 */
	public static int getPointerIndex(int action) {
		// Example: action 0x0106 (pointer up, second finger) gives (0x0106 & 0xff00) >> 8 = 1.
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
}
