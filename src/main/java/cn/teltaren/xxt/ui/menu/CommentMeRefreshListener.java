/*
 * Maps pull gestures on the comment list to reloads that always start at id "0" with dir 1.
 * Pull-up sets loadMode -1 and asks for ten more items than the adapter holds, e.g. 20 when 10 are
 * shown. Pull-down sets loadMode 1 and asks for ten.
 */
package cn.teltaren.xxt.ui.menu;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class CommentMeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final CommentMeActivity activity;
	CommentMeRefreshListener(CommentMeActivity aty){
		activity = aty;
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = -1;
		if(activity.commentList.size()>0){
			activity.loadComments(1, "0", activity.adapter.getCount()+10);
		}else {
			activity.loadComments(1, "0", 10);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 1;
		if(activity.commentList.size()>0){
			activity.loadComments(1, "0", 10);
		}else {
			activity.loadComments(1, "0", 10);
		}
	}

}
