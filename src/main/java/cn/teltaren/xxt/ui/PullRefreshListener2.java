package cn.teltaren.xxt.ui;

import android.widget.ScrollView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener<ScrollView> {
  final /* synthetic */ JXHuDongMsgActivity activity;

PullRefreshListener2(final JXHuDongMsgActivity activity) {
    this.activity = activity;
}
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
      this.activity.refreshScrollView.onRefreshComplete();
      if(this.activity.pkName.equals("com.kuaike.app") || this.activity.pkName.equals("cn.teltaren.xxt.hebei") || this.activity.pkName.equals("cn.qtong.xxt.shandong")) {
        this.activity.loadInitialData();
      }
    }
  }
