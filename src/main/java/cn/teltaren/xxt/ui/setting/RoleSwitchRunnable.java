package cn.teltaren.xxt.ui.setting;

import android.os.Looper;

import cn.teltaren.ssp.util.DialogUtil;

class RoleSwitchRunnable
  implements Runnable
{
  final SettingSelectRoleActivity activity;
  final int position;

  RoleSwitchRunnable(SettingSelectRoleActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }
  
  @Override
  public void run()
  {
    try
    {
      // prepare() lets the called code create handlers and dialogs on this thread. loop() then
      // blocks, keeping the thread alive until its looper quits. The follow-up step waits 5
      // seconds after the switch.
      Looper.prepare();
      this.activity.switchRole(this.position);
      Thread.sleep(5000L);
      this.activity.checkRoleAndProceed();
      DialogUtil.closeProgressDialog();
      // The prompt that checkRoleAndProceed may show runs on this looper; when the screen has
      // left instead, nothing is left on it and the thread can end.
      if (this.activity.isFinishing()) {
        Looper.myLooper().quitSafely();
      }
      Looper.loop();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
