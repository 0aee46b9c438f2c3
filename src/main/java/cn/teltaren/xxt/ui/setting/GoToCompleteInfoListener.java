/*
 * Handles the "go now" button of the role completion prompt. It reads the stored account and
 * password from the activity's "login.xml" preferences and decrypts them. It then opens the
 * registration screen with them plus the current role's user type and account id, and dismisses
 * the prompt.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.TripleDesCipher;

class GoToCompleteInfoListener
  implements View.OnClickListener
{
  final SettingSelectRoleActivity activity;
  final AlertDialog dialog;

  GoToCompleteInfoListener(SettingSelectRoleActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    String account = this.activity.preferences.getString("uname", "");
    String password = this.activity.preferences.getString("upwd", "");
    // Both decryptions share one try block, so if the first throws, the password is passed on as
    // stored; if only the second throws, the account is already decrypted.
    try
    {
      if (!account.equals("")) {
        account = TripleDesCipher.decrypt3Des(account);
      }
      if (password != null) {
        password = SimpleCrypto.decrypt("PLACEHOLDER_CRYPTO_KEY", password);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Bundle bundle = new Bundle();
    bundle.putInt("type", 3);
    bundle.putInt("UserType", this.activity.role.getUserType());
    bundle.putInt("accountId", this.activity.role.getAccountId());
    bundle.putString("password", password);
    bundle.putString("account", account);
    ActivityLauncher.startActivity(this.activity, ActivityNames.registrationActivity, bundle);
    this.dialog.dismiss();
  }
}
