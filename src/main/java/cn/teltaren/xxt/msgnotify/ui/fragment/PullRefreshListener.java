/*
 * Pull-to-refresh listener for TeacherMsgNotifyFragment. Each gesture sets the fragment's
 * loadMode, 1 for pull-down and 2 for pull-up, before calling requestData, so the request reads
 * the chosen mode.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final TeacherMsgNotifyFragment f;

	PullRefreshListener(TeacherMsgNotifyFragment f) {
		super();
		this.f = f;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		f.loadMode = 2;
		f.requestData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {

		f.loadMode = 1;
		f.requestData();
	}

}
