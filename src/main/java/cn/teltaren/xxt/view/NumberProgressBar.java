/*
 * Horizontal ProgressBar that draws a whole-number percentage centred over the bar, after the
 * normal drawing.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，中间显示百分比
 */
public class NumberProgressBar extends ProgressBar {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context, AttributeSet attrs) {
		// The horizontal style attribute is forced, so no style is needed in the layout.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rounds down. Progress 37 of max 120 gives 3700 / 120 = 30%, and a max of 0 shows 0%.
		String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
		float x = (getWidth() - textPaint.measureText(text)) / 2;
		// Centres the ascent-to-descent box of the text vertically.
		float y = getHeight() / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
		canvas.drawText(text, x, y, textPaint);
	}
}
