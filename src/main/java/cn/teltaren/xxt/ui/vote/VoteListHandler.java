/*
 * Applies loaded votes on the UI thread when message 1 arrives: newVotes replace the adapter
 * contents on an initial load (mode -1), are put first on a pull-down (1) and are added at the end
 * on a pull-up (2). It then shows or hides the empty view from the adapter's count, refreshes the
 * list and closes the progress dialog; any other message only reaches the base Handler.
 */
package cn.teltaren.xxt.ui.vote;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;

class VoteListHandler extends Handler
{
  VoteListHandler(VoteListActivity activity)
  {
    this.activity = activity; }

  final VoteListActivity activity;
  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      if (this.activity.refreshMode == -1) {
        // The adapter is cleared even when newVotes is null or empty, so an empty result after a
        // tab change leaves an empty list and shows the empty view.
        this.activity.voteAdapter.clear();
        if ((this.activity.newVotes != null) && 
          (this.activity.newVotes.size() > 0)) {
          this.activity.voteAdapter.addAll(this.activity.newVotes);
        }

      }
      else if (this.activity.refreshMode == 1) {
        this.activity.voteAdapter.addAllFirst(this.activity.newVotes);
      }
      else if ((this.activity.refreshMode == 2) && 
        (this.activity.newVotes != null) && (this.activity.newVotes.size() > 0)) {
        this.activity.voteAdapter.addAll(this.activity.newVotes);
      }
      if (this.activity.voteAdapter.getCount() > 0) {
        this.activity.emptyLayout.setVisibility(View.GONE);
        if ((this.activity.role != null) && (this.activity.role.getUserType() == 1))
          this.activity.emptyPublishButton.setVisibility(View.GONE);
      }
      else
      {
        this.activity.emptyLayout.setVisibility(View.VISIBLE);
        if ((this.activity.role != null) && (this.activity.role.getUserType() == 1)) {
          this.activity.emptyPublishButton.setVisibility(View.VISIBLE);
        }
      }

      this.activity.voteAdapter.notifyDataSetChanged();
      DialogUtil.closeProgressDialog();
    }
    super.handleMessage(msg);
  }
}
