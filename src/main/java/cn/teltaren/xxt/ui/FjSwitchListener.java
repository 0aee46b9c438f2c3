package cn.teltaren.xxt.ui;

import android.os.Message;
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
    // Checked selects type 2 and unchecked selects type 1. 4 is INVISIBLE, so the hidden view
    // keeps its space. Message 3 rebinds the matching groups.
    if (paramBoolean)
    {
      this.activity.typeOneView.setVisibility(4);
      this.activity.typeTwoView.setVisibility(0);
      this.activity.fromType = 2;
      // A fresh Message is built for each send, because a sent message cannot be reused until it
      // is handled.
      localMessage = new Message();
      localMessage.what = 3;
      this.activity.handler.sendMessage(localMessage);
    }
    else
    {
      this.activity.typeOneView.setVisibility(0);
      this.activity.typeTwoView.setVisibility(4);
      this.activity.fromType = 1;
      localMessage = new Message();
      localMessage.what = 3;
      this.activity.handler.sendMessage(localMessage);
    }
  }
}
