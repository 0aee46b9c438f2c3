package cn.teltaren.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可下拉刷新、上拉加载的 SwipeScrollView
 */
public class PullToRefreshSwipeScrollView extends PullToRefreshBase<SwipeScrollView> {

	public PullToRefreshSwipeScrollView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeScrollView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeScrollView scrollView = new SwipeScrollView(context, attrs);
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return PullToRefreshScrollView.isScrolledToTop(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return PullToRefreshScrollView.isScrolledToBottom(getRefreshableView());
	}
}
