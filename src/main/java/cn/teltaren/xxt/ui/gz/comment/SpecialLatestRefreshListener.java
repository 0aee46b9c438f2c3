/*
 * Pulling down sends the special detail screen's refresh message to the fragment's handler and
 * schedules the indicator to stop 100 ms later. Pulling up loads more only when comments already
 * exist.
 */
package cn.teltaren.xxt.ui.gz.comment;

import android.os.Handler;
import android.widget.ListView;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import cn.teltaren.xxt.ui.topic.SpecialDetailActivity;

class SpecialLatestRefreshListener implements
		OnRefreshListener2<ListView> {
	final SpecialLatestCommentFragment fragment;

	SpecialLatestRefreshListener(SpecialLatestCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.handler.sendEmptyMessage(SpecialDetailActivity.MSG_REFRESH);
		// 延迟关闭刷新动画
		new Handler().postDelayed(new SpecialLatestRefreshTask(this),
				100);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (fragment.comments.size() > 0) {
			fragment.loadMore();
		} else {
			ToastUtil.showToast(fragment.getActivity(), "没有更多的评论！");
			fragment.pullListView.onRefreshComplete();
		}
	}
}
