/*
 * Pull-to-refresh listener for the comment fragment. Pulling down sends MSG_REFRESH to the
 * fragment's handler and stops the spinner after 100 ms. Pulling up asks the fragment to load
 * another page.
 */
package cn.teltaren.xxt.ui.gz.comment;

import android.os.Handler;
import android.widget.ListView;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.ui.topic.SpecialDetailActivity;

class SpecialCommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final SpecialCommentFragment fragment;

	SpecialCommentRefreshListener(SpecialCommentFragment frag) {
		super();
		fragment = frag;
	}

	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//加载更多
		if(fragment.comments.size() > 0){
			fragment.loadMore();
		}else{
			ToastUtil.showToast(fragment.getActivity(), "没有更多的评论！");
			fragment.pullListView.onRefreshComplete();
		}
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		fragment.handler.sendEmptyMessage(SpecialDetailActivity.MSG_REFRESH);
		 // The spinner is stopped after 100 ms whether or not the reload has finished; the refresh
		 // callback stops it again later.
		 new Handler().postDelayed(new RefreshCompleteTask(this), 100);
	}

	
	
}
