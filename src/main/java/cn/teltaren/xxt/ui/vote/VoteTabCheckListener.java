/*
 * Switches between the all and mine vote tabs: the checked child gets the long background and
 * every other child the short one. Choosing either tab sets voteType to 1 or 2 and resets
 * refreshMode, lastDt and loadState, so loadVotes runs as a fresh initial load with the progress
 * dialog and the handler replaces the whole list. The list then scrolls back to the top, and any
 * other checked id only restyles the tabs.
 */
package cn.teltaren.xxt.ui.vote;

import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

class VoteTabCheckListener
  implements RadioGroup.OnCheckedChangeListener
{
  VoteTabCheckListener(VoteListActivity activity)
  {
    this.activity = activity; }

  final VoteListActivity activity;
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    for (int i = 0; i < this.activity.tabGroup.getChildCount(); i++) {
      if (this.activity.tabGroup.getChildAt(i).getId() == checkedId)
        this.activity.tabGroup.getChildAt(i).setBackgroundResource(R.drawable.public_tab_switcher_long_zj);
      else
        this.activity.tabGroup.getChildAt(i).setBackgroundResource(R.drawable.public_tab_switcher_short);
    }
    if (checkedId == R.id.vote_all) {
      this.activity.voteType = 1;
      this.activity.refreshMode = -1;
      this.activity.lastDt = 0L;
      this.activity.loadState = 0;
      this.activity.loadVotes();
      this.activity.listView.setSelection(0);
    } else if (checkedId == R.id.vote_mine) {
      this.activity.voteType = 2;
      this.activity.refreshMode = -1;
      this.activity.lastDt = 0L;
      this.activity.loadState = 0;
      this.activity.loadVotes();
      this.activity.listView.setSelection(0);
    }
  }
}
