package cn.teltaren.xxt.ui;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

class FjSwitchListener implements CompoundButton.OnCheckedChangeListener
{
  final ContactsActivityMsgnotifyFJ activity;

  FjSwitchListener(ContactsActivityMsgnotifyFJ activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Message msg;
    // Checked selects type 2 and unchecked selects type 1. The hidden view is INVISIBLE and
    // keeps its space. Message 3 rebinds the matching groups.
    if (isChecked)
    {
      this.activity.typeOneView.setVisibility(View.INVISIBLE);
      this.activity.typeTwoView.setVisibility(View.VISIBLE);
      this.activity.fromType = 2;
      // A fresh Message is built for each send, because a sent message cannot be reused until it
      // is handled.
      msg = new Message();
      msg.what = 3;
      this.activity.handler.sendMessage(msg);
    }
    else
    {
      this.activity.typeOneView.setVisibility(View.VISIBLE);
      this.activity.typeTwoView.setVisibility(View.INVISIBLE);
      this.activity.fromType = 1;
      msg = new Message();
      msg.what = 3;
      this.activity.handler.sendMessage(msg);
    }
  }
}
