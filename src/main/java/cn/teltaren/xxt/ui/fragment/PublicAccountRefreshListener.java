/*
 * Turns pull gestures into page requests on the fragment. Pull-up requests the current pageIndex.
 * Pull-down first resets pageIndex to 1, so the list reloads from the first page.
 */
package cn.teltaren.xxt.ui.fragment;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class PublicAccountRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
  final PublicAccountListFragment fragment;

  PublicAccountRefreshListener(PublicAccountListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // pageIndex is not advanced here, so pull-up asks again for whatever page the fragment last
    // set.
    this.fragment.requestAccounts(this.fragment.pageIndex);
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    this.fragment.pageIndex = 1;
    this.fragment.requestAccounts(this.fragment.pageIndex);
  }
}
