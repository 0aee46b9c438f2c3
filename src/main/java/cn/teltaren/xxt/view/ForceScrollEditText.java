/*
 * EditText that keeps a vertical drag inside itself while its text can scroll.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 放在 ScrollView 里的多行输入框：内容超出时手指在框内滑动滚动的是输入框本身，而不是外面的 ScrollView
 */
public class ForceScrollEditText extends EditText {

	public ForceScrollEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getParent() != null) {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Up or cancel gives interception back to the parent before the next gesture.
				getParent().requestDisallowInterceptTouchEvent(false);
			} else if (canScrollVertically(1) || canScrollVertically(-1)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onTouchEvent(event);
	}
}
