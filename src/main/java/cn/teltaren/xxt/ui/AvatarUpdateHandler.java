/*
 * Reacts to avatar-change messages by msg.what. Values 1 and 2 show a network-error toast and a
 * success toast. Value 3 takes an Image from msg.obj and hands its original and thumb to
 * AccountApi.uploadAvatar, with the activity as the first and last argument. Any other value is
 * ignored.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.Image;

class AvatarUpdateHandler extends Handler
{
  final ContactsDetailsActivity activity;

  AvatarUpdateHandler(ContactsDetailsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    int i = msg.what;
    if (i == 1)
    {
      Toast.makeText(this.activity.getApplicationContext(), "网络连接异常...", Toast.LENGTH_SHORT).show();
    }
    else if (i == 2)
    {
      Toast.makeText(this.activity.getApplicationContext(), "更换头像成功", Toast.LENGTH_SHORT).show();
    }
    else if (i == 3)
    {
      // msg.obj must be an Image. Another type throws ClassCastException, and a null obj throws
      // NullPointerException at getOriginal.
      Image image = (Image)msg.obj;
      AccountApi.getInstance().uploadAvatar(this.activity, image.getOriginal(), image.getThumb(), null, this.activity);
    }
  }
}
