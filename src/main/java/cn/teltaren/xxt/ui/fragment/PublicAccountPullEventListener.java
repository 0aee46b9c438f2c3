/*
 * Rewrites the header or footer label of the pull-to-refresh list as each pull changes state.
 * Pulls from the start relabel the header. Pulls from the end relabel the footer and read the
 * fragment's hasMore flag. Once hasMore is false, every footer state shows the same
 * no-more-to-load text.
 */
package cn.teltaren.xxt.ui.fragment;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class PublicAccountPullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {
  final PublicAccountListFragment fragment;

  PublicAccountPullEventListener(PublicAccountListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
    // Each event carries one direction, so at most one of the two blocks below runs.
    if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
      switch (state) {
      case RESET:
        this.fragment.headerLayout.setPullLabel("下拉加载最新");
        break;
      case PULL_TO_REFRESH:
          this.fragment.headerLayout.setPullLabel("下拉加载最新");
          break;
      case RELEASE_TO_REFRESH:
	      this.fragment.headerLayout.setReleaseLabel("放开后加载最新");
	      break;
      // Only the states listed here change a label; MANUAL_REFRESHING and OVERSCROLLING leave the
      // header as it was.
      case REFRESHING:
        this.fragment.headerLayout.setRefreshingLabel("正加载最新公众号信息");
      }
    }
    if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
      switch (state) {
      case RESET:
    	  // hasMore is read fresh on every event, so the footer text follows the flag's value at
    	  // the moment the pull happens.
    	  if (this.fragment.hasMore)
	          this.fragment.footerLayout.setPullLabel("上拉加载更多");
	        else
	          this.fragment.footerLayout.setPullLabel("已经没有信息可以加载了");
    	  break;
      case PULL_TO_REFRESH:
        if (this.fragment.hasMore)
          this.fragment.footerLayout.setPullLabel("上拉加载更多");
        else
          this.fragment.footerLayout.setPullLabel("已经没有信息可以加载了");
        break;
      case RELEASE_TO_REFRESH:
	      if (this.fragment.hasMore)
	          this.fragment.footerLayout.setReleaseLabel("放开后加载更多");
	        else
	          this.fragment.footerLayout.setReleaseLabel("已经没有信息可以加载了");
	      break;
      case REFRESHING:
        if (this.fragment.hasMore)
          this.fragment.footerLayout.setRefreshingLabel("正加载更多公众号信息");
        else
          this.fragment.footerLayout.setRefreshingLabel("已经没有信息可以加载了");
        break;
      }
    }
  }
}
