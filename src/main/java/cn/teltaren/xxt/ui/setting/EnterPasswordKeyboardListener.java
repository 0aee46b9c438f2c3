/*
 * Forwards each number tapped on the NumericKeyboard to EnterPasswordActivity.addDigit as a
 * string, so 7 arrives as "7".
 */
package cn.teltaren.xxt.ui.setting;

import cn.teltaren.xxt.view.NumericKeyboard;

class EnterPasswordKeyboardListener
  implements NumericKeyboard.OnNumberClick
{
  final EnterPasswordActivity activity;

  EnterPasswordKeyboardListener(EnterPasswordActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onNumberReturn(int number)
  {
    this.activity.addDigit("" + number);
  }
}
