/*
 * Handler that keeps a reference to a SettingPictureQualityActivity and passes each message it
 * receives to the base Handler implementation.
 */
package cn.teltaren.xxt.ui.setting;

import android.os.Handler;
import android.os.Message;

class PictureQualityHandler
  extends Handler
{
  final SettingPictureQualityActivity activity;

  PictureQualityHandler(SettingPictureQualityActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.what == 1) {}
  }
}
