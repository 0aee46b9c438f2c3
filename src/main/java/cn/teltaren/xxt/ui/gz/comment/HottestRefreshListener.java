/*
 * Pulling down asks the fragment's handler to reload and schedules the indicator to stop 100 ms
 * later. Pulling up loads more only when comments already exist.
 */
package cn.teltaren.xxt.ui.gz.comment;

import android.os.Handler;
import android.widget.ListView;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import cn.teltaren.xxt.ui.topic.TopicDetailActivity;

class HottestRefreshListener implements
		OnRefreshListener2<ListView> {

	final HottestCommentFragment fragment;

	HottestRefreshListener(HottestCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.handler.sendEmptyMessage(TopicDetailActivity.MSG_REFRESH);
		// 延迟关闭刷新动画
		new Handler().postDelayed(new HottestRefreshTask(this),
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
