/*
 * Pull-to-refresh listener for the hottest-comment fragment. Pulling down sends MSG_REFRESH to the
 * fragment's handler and stops the spinner after 100 ms. Pulling up loads another page only if
 * comments are already present.
 */
package cn.teltaren.xxt.ui.gz.comment;

import android.os.Handler;
import android.widget.ListView;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.ui.topic.SpecialDetailActivity;

class SpecialHottestRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final SpecialHottestCommentFragment fragment;

	SpecialHottestRefreshListener(SpecialHottestCommentFragment frag) {
		super();
		fragment = frag;
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		fragment.handler.sendEmptyMessage(SpecialDetailActivity.MSG_REFRESH);
		 // The 100 ms delay stops the spinner no matter whether the handler's reload has finished.
		 new Handler().postDelayed(new HottestRefreshCompleteTask(this), 100);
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
	

	
}
