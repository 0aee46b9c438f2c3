/*
 * Forwards each number tapped on the NumericKeyboard to SettingPasswordActivity.addDigit as a
 * string, so 3 arrives as "3".
 */
package cn.teltaren.xxt.ui.setting;

import cn.teltaren.xxt.view.NumericKeyboard;

class SettingPasswordKeyboardListener
  implements NumericKeyboard.OnNumberClick
{
  final SettingPasswordActivity activity;

  SettingPasswordKeyboardListener(SettingPasswordActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onNumberReturn(int number)
  {
    this.activity.addDigit("" + number);
  }
}
