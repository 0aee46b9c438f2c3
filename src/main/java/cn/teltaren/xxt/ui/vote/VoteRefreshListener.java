/*
 * Turns pull gestures into paged reloads: a pull-down anchors on the first adapter item's dt with
 * mode 1, a pull-up on the last item's dt with mode 2, and an empty adapter anchors on 0. For
 * example, with a first dt of 900 and a last dt of 300, a pull-down requests from 900 and a
 * pull-up from 300. The empty view is hidden before each load and decided again when the reply is
 * handled.
 */
package cn.teltaren.xxt.ui.vote;

import android.view.View;
import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class VoteRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  VoteRefreshListener(VoteListActivity activity)
  {
    this.activity = activity; }

  final VoteListActivity activity;
  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    this.activity.refreshMode = 2;
    this.activity.lastDt = (this.activity.voteAdapter.getLastItem() != null ? this.activity.voteAdapter.getLastItem().getDt() : 0L);
    this.activity.emptyLayout.setVisibility(View.GONE);
    if ((this.activity.role != null) && (this.activity.role.getUserType() == 1)) {
      this.activity.emptyPublishButton.setVisibility(View.GONE);
    }

    this.activity.loadVotes();
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    this.activity.refreshMode = 1;
    this.activity.lastDt = (this.activity.voteAdapter.getFirstItem() != null ? this.activity.voteAdapter.getFirstItem().getDt() : 0L);
    this.activity.emptyLayout.setVisibility(View.GONE);
    if ((this.activity.role != null) && (this.activity.role.getUserType() == 1)) {
      this.activity.emptyPublishButton.setVisibility(View.GONE);
    }

    this.activity.loadVotes();
  }
}
