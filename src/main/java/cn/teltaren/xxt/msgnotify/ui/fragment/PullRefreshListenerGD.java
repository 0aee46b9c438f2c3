/*
 * Pull-to-refresh listener for TeacherMsgNotifyFragmentGD. It sets loadType before calling
 * requestNotifyList: 2 (pull-up) pages on from the last item's dt, and 1 (pull-down) reloads the
 * first page.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class PullRefreshListenerGD implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final TeacherMsgNotifyFragmentGD f;

	PullRefreshListenerGD(TeacherMsgNotifyFragmentGD f) {
		super();
		this.f = f;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		f.loadType = 2;
		f.requestNotifyList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {

		f.loadType = 1;
		f.requestNotifyList();
	}

}
