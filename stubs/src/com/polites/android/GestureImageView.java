package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 手势看图控件的替身：把图按比例完整显示在控件中。调用方只设图、清图，不用缩放。
 */
public class GestureImageView extends ImageView {
	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only fits the image; the library's view also pans and pinch-zooms it.
		setScaleType(ScaleType.FIT_CENTER);
	}
}
