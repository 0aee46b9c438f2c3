/*
 * Adds no behaviour to MyImageView2: its two constructors pass their arguments straight to the
 * matching parent constructors.
 */
package cn.teltaren.xxt.ui.pic;

import android.content.Context;
import android.util.AttributeSet;

import cn.teltaren.xxt.ui.imagescan.MyImageView2;

/**
 * 量好大小后通知 OnMeasureListener 的 ImageView, 与 MyImageView2 相同
 */
public class MyImageView extends MyImageView2 {

	/**
	 * There is no context-only constructor, so creating this view needs an attribute set, such as
	 * layout inflation supplies.
	 */
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
