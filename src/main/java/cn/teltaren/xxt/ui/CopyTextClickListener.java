/*
 * Copy action of ChatActivity's long-press popup: copies the content of the message at
 * pressedPosition to the clipboard and reports the result in a toast.
 */
package cn.teltaren.xxt.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;

class CopyTextClickListener
  implements View.OnClickListener
{
  final ChatActivity activity;

  CopyTextClickListener(ChatActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    // A long press at list position 0 arrives here as -1; that case shows a toast and leaves the
    // popup open.
    if (activity.pressedPosition < 0)
    {
      Toast.makeText(activity, "标题没可复制的文字", Toast.LENGTH_LONG).show();
    }
    else
    {
      String str = ((SendGroupsMsgBean)activity.messages.get(activity.pressedPosition)).getContent();
      if (TextUtils.isEmpty(str))
      {
        ToastUtil.showToast(activity.context, "没有可复杂的内容");
      }
      else
      {
        StringUtil.copy(str, activity.context);
        ToastUtil.showToast(activity.context, "成功复制到粘贴板");
      }
      activity.copyPopup.dismiss();
    }
  }
}
