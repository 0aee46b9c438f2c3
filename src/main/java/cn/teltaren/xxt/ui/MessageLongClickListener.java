package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

class MessageLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final ChatActivity activity;

  MessageLongClickListener(ChatActivity paramChatActivity)
  {
    this.activity = paramChatActivity;
  }

  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position is shifted down by one, so the first row passes -1. Returning true consumes the
    // long click.
    activity.showCopyPopup(paramView, paramInt - 1);
    return true;
  }
}
