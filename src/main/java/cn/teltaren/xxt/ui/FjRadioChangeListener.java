package cn.teltaren.xxt.ui;

import android.widget.RadioGroup;

class FjRadioChangeListener implements RadioGroup.OnCheckedChangeListener
{
  final ContactsActivityMsgnotifyFJ activity;

  FjRadioChangeListener(ContactsActivityMsgnotifyFJ paramContactsActivityMsgnotifyFJ)
  {
    this.activity = paramContactsActivityMsgnotifyFJ;
  }

  /**
   * Radio changes are ignored. fromType is switched by FjSwitchListener.
   */
  @Override
  public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
  }
}
