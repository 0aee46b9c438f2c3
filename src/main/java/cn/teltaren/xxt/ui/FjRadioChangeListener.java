package cn.teltaren.xxt.ui;

import android.widget.RadioGroup;

/**
 * RadioGroup listener for the FJ screen whose callback is empty, so selection changes do nothing
 * here.
 */
class FjRadioChangeListener implements RadioGroup.OnCheckedChangeListener
{
  final ContactsActivityMsgnotifyFJ activity;

  FjRadioChangeListener(ContactsActivityMsgnotifyFJ activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
  }
}
