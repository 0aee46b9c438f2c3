/*
 * Pull-to-refresh list whose inner refreshable view is a SwipeListView built from the same
 * attributes as the wrapper.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.widget.pulltorefresh.SwipeListView;

/**
 * 可下拉刷新的列表，里面是行可左滑露出删除按钮的 SwipeListView
 */
public class NoScrollPullToRefreshSwipeListView extends PullToRefreshListView {

	public NoScrollPullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public NoScrollPullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Passing the layout attributes through gives the inner list the same XML settings as the
		// wrapper.
		SwipeListView listView = new SwipeListView(context, attrs);
		// 布局里的 id 留给外层
		listView.setId(View.NO_ID);
		// The returned list becomes the view the wrapper refreshes and scrolls.
		return listView;
	}
}
