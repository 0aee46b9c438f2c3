package cn.teltaren.xxt.ui;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

class FjSwitchListener implements CompoundButton.OnCheckedChangeListener
{
  final ContactsActivityMsgnotifyFJ activity;

  FjSwitchListener(ContactsActivityMsgnotifyFJ paramContactsActivityMsgnotifyFJ)
  {
    this.activity = paramContactsActivityMsgnotifyFJ;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    Message localMessage;
    // Checked selects type 2 and unchecked selects type 1. The hidden view is INVISIBLE and
    // keeps its space. Message 3 rebinds the matching groups.
    if (paramBoolean)
    {
      this.activity.typeOneView.setVisibility(View.INVISIBLE);
      this.activity.typeTwoView.setVisibility(View.VISIBLE);
      this.activity.fromType = 2;
      // A fresh Message is built for each send, because a sent message cannot be reused until it
      // is handled.
      localMessage = new Message();
      localMessage.what = 3;
      this.activity.handler.sendMessage(localMessage);
    }
    else
    {
      this.activity.typeOneView.setVisibility(View.VISIBLE);
      this.activity.typeTwoView.setVisibility(View.INVISIBLE);
      this.activity.fromType = 1;
      localMessage = new Message();
      localMessage.what = 3;
      this.activity.handler.sendMessage(localMessage);
    }
  }
}
