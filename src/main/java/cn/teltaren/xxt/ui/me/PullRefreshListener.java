/*
 * Turns pull gestures into MyFragment reloads: pulling up advances pageNum and loads in mode 1,
 * which appends the next page, and pulling down loads in mode -1, which replaces the list with the
 * first page.
 */
package cn.teltaren.xxt.ui.me;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		private final MyFragment fragment;
		
		PullRefreshListener(MyFragment classPhotoFragments){
			 fragment = classPhotoFragments;
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			fragment.pageNum = fragment.pageNum + 1;
			fragment.loadMode = 1;
			fragment.loadData();
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			fragment.loadMode = -1;
			fragment.loadData();
		}

	}
