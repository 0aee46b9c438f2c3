/*
 * Plain FrameLayout with only the inflation constructor; it adds no behaviour of its own.
 */
package cn.teltaren.xxt.msgnotify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 发通知页的根布局（软键盘弹出时随窗口缩放）
 */
public class ResizeFrameLayout extends FrameLayout {

	public ResizeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
