/*
 * FrameLayout that switches between its own children and a lazily added "no data" TextView by
 * setting the visibility of every child.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 包住内容的布局：showContent 显示内容，showEmpty 隐藏内容并显示“暂无数据”
 */
public class LoadingLayout extends FrameLayout {

	private TextView emptyView;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showContent() {
		show(false);
	}

	public void showEmpty() {
		// Creates and adds the empty view on the first call only, so later calls reuse it instead
		// of adding duplicates.
		if (emptyView == null) {
			emptyView = new TextView(getContext());
			emptyView.setText("暂无数据");
			emptyView.setGravity(Gravity.CENTER);
			addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		show(true);
	}

	private void show(boolean empty) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A child is shown when it is the empty view in empty mode, or any other child
			// otherwise. Before the empty view exists, showContent shows every child.
			boolean visible = (child == emptyView) == empty;
			child.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
