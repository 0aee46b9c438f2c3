/*
 * ImageView that dims its image while pressed, by setting or clearing a colour filter on each
 * drawable-state change.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时变暗的图片按钮
 */
public class HighlightImageView extends ImageView {

	public HighlightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			// A 0x55-alpha black applied SRC_ATOP darkens only the image's opaque pixels.
			setColorFilter(0x55000000, PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
