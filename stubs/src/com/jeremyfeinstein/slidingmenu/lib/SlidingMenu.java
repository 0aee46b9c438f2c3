package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单的替身：把 Activity 的内容收进来，菜单垫在内容下面靠一侧，
 * showMenu 时内容移开露出菜单，showContent 时移回。
 * 这里只有按钮开合：唯一的调用方关掉了手势滑动（setSlidingEnabled(false)）。
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout above;
	private View menu;
	private int mode = LEFT;
	private int behindWidth = -1;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private boolean menuShowing;
	private boolean slidingEnabled = true;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private float fadeDegree;

	public SlidingMenu(Activity activity) {
		super(activity);
		above = new FrameLayout(activity);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Only stored here; in the library it decides where a touch on the content can start a drag.
	 */
	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	/**
	 * Only stored and never applied here; the library fades the menu in by this degree as it
	 * opens.
	 */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** 内容让出菜单后仍露在外面的宽度 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		behindWidth = -1;
		requestLayout();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		requestLayout();
	}

	/** SLIDING_CONTENT：把 Activity 的内容视图收进滑动层 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		addView(menu, 0);
		requestLayout();
	}

	public View getMenu() {
		return menu;
	}

	/**
	 * Jumps straight to the open layout; the library's showMenu() slides the content over with an
	 * animation.
	 */
	public void showMenu() {
		menuShowing = true;
		if (menu != null) {
			menu.setVisibility(VISIBLE);
		}
		requestLayout();
	}

	public void showContent() {
		menuShowing = false;
		if (menu != null) {
			menu.setVisibility(INVISIBLE);
		}
		requestLayout();
	}

	private int menuWidth(int width) {
		return behindWidth >= 0 ? behindWidth : width - behindOffset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int menuWidth = menuWidth(width);
		// RIGHT：菜单靠右，内容左移；LEFT 反之
		int shift = menuShowing ? (mode == RIGHT ? -menuWidth : menuWidth) : 0;
		above.layout(shift, 0, shift + width, b - t);
		if (menu != null) {
			int left = mode == RIGHT ? width - menuWidth : 0;
			menu.layout(left, 0, left + menuWidth, b - t);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 内容边上的阴影
		if (menuShowing && shadow != null && shadowWidth > 0) {
			int edge = mode == RIGHT ? above.getRight() : above.getLeft() - shadowWidth;
			shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}
}
