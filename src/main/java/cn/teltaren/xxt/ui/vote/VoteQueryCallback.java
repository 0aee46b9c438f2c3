package cn.teltaren.xxt.ui.vote;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.vote.VoteBean;

import com.task.NotifyTask;

import java.util.ArrayList;

class VoteQueryCallback extends NotifyTask
{

  VoteQueryCallback(VoteListActivity activity , String tag)
  {
    super(tag);
    this.activity = activity;
  }

  final VoteListActivity activity;
  @Override
  public void execute(Object obj)
  {
    this.activity.newVotes = new ArrayList<VoteBean>();
    if ((this.activity.voteItems != null) && (this.activity.voteItems.size() > 0))
    {
      for (int i = 0; i < this.activity.voteItems.size(); i++) {
        VoteBean vote = this.activity.voteItems.get(i);
        SendGroupsMsgBean group = this.activity.dbManager.findByTypeAndTid(16, String.valueOf(vote.getId()));
        if (group != null) {
          vote.setIsunread(group.getIsReaded());
        }
        else {
          vote.setIsunread(1);
        }
        this.activity.newVotes.add(vote);
      }
    }

    this.activity.handler.sendEmptyMessage(1);
  }
}
