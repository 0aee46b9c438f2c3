/*
 * SeekBar that draws its progress number above the thumb. It keeps its own padding values, and
 * applyPadding adds the text height plus the vertical gap to the top padding so the number fits.
 * Each setter that changes text size, gap or padding calls it again, and onDraw places the text
 * from the same values.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 滑块上方显示当前进度数字的 SeekBar
 */
public class NumberSeekBar extends SeekBar {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textPaddingX;
	private int textPaddingY;
	/**
	 * Padding wanted around the bar itself, before room for the number is added.
	 */
	private int myPaddingLeft;
	private int myPaddingTop;
	private int myPaddingRight;
	private int myPaddingBottom;

	public NumberSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		// Captures the XML padding before applyPadding replaces the top value.
		myPaddingLeft = getPaddingLeft();
		myPaddingTop = getPaddingTop();
		myPaddingRight = getPaddingRight();
		myPaddingBottom = getPaddingBottom();
		applyPadding();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	/**
	 * 字号，单位 sp
	 */
	public void setTextSize(float size) {
		textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
		// A new text size changes the text height, so the top padding is recalculated.
		applyPadding();
	}

	/**
	 * 数字相对滑块中心的横向偏移和离进度条的纵向距离
	 */
	public void setTextPadding(int x, int y) {
		textPaddingX = x;
		textPaddingY = y;
		applyPadding();
	}

	/**
	 * 进度条的边距；上边距再加上数字的高度
	 */
	public void setMyPadding(int left, int top, int right, int bottom) {
		myPaddingLeft = left;
		myPaddingTop = top;
		myPaddingRight = right;
		myPaddingBottom = bottom;
		applyPadding();
	}

	private void applyPadding() {
		// Full text height rounded up. Ascent -13.2 and descent 3.5 give 17.
		int textHeight = (int) Math.ceil(textPaint.descent() - textPaint.ascent());
		setPadding(myPaddingLeft, myPaddingTop + textHeight + textPaddingY, myPaddingRight, myPaddingBottom);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = String.valueOf(getProgress());
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		// Thumb centre x. With 200 px between the paddings, left padding 10 and progress 25 of
		// 100, it is 10 + 50 = 60.
		float thumbX = getPaddingLeft() + (getMax() > 0 ? available * getProgress() / (float) getMax() : 0);
		// Centres the text on the thumb, then applies the horizontal offset.
		float x = thumbX - textPaint.measureText(text) / 2 + textPaddingX;
		// Baseline chosen so the bottom of the text sits textPaddingY above the bar's top padding
		// line.
		float y = getPaddingTop() - textPaddingY - textPaint.descent();
		canvas.drawText(text, x, y, textPaint);
	}
}
