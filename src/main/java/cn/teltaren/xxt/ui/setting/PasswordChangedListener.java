/*
 * Drives a two-step password setup on SettingPasswordActivity. Whenever the text changes, the four
 * boxes are joined into savedPassword. The first entry is kept as confirmPassword and cleared for
 * re-entry, and later entries are compared with it. A match stores the password through
 * app.setCipher and closes the screen with RESULT_OK.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.PasswordTextView;

class PasswordChangedListener
  implements PasswordTextView.OnTextChangedListener
{
  final SettingPasswordActivity activity;

  PasswordChangedListener(SettingPasswordActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void textChanged(String text)
  {
    this.activity.savedPassword = (this.activity.passwordBox1.getTextContent() + this.activity.passwordBox2.getTextContent() + this.activity.passwordBox3.getTextContent() + this.activity.passwordBox4.getTextContent());
    // pressCount stays at 1 after a mismatch, so each retry is still checked against the first
    // entry; e.g. "1234" then "1243" shakes and clears, and "1234" next succeeds.
    if (this.activity.pressCount == 0)
    {
      this.activity.pressCount += 1;
      this.activity.confirmPassword = this.activity.savedPassword;
      this.activity.clearInput();
      Toast.makeText(this.activity, "请再次确定密码！", Toast.LENGTH_LONG).show();
    }
    else if ((this.activity.confirmPassword != this.activity.savedPassword) && (!this.activity.confirmPassword.equals(this.activity.savedPassword)))
    {
      Toast.makeText(this.activity, "2次输入密码不一致，请重新输入！", Toast.LENGTH_LONG).show();
      Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.password_animation);
      this.activity.passLayout.startAnimation(animation);
      this.activity.clearInput();
    }
    else
    {
      this.activity.app.setCipher(this.activity.savedPassword);
      Toast.makeText(this.activity, "密码设置成功", Toast.LENGTH_LONG).show();
      Intent intent = this.activity.getIntent();
      intent.putExtra("content", "100");
      // The caller receives "content" = "100" in the returned intent.
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finish();
    }
  }
}
