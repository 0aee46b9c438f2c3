/*
 * Handles the server reply to sending the pending message of ChatHandler's activity. On state 1 it
 * sets the sending state to 1 and a placeholder content for audio or images. It also stores the
 * returned msgId and the current role as receiver, saves the message to the database, broadcasts
 * msgDbChangeAction and clears inputText. Any other state sets the sending state to 2.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONObject;

class MessageSendCallback
  implements IApiCallBack
{
  final ChatHandler task;

  MessageSendCallback(ChatHandler handler)
  {
    this.task = handler;
  }

  public void onGetResult(String url, String cmd, JSONObject json, int errorCode)
  {
    try
    {
      // A null json throws here and ends in the catch, as a missing key does.
      if (json.getInt("state") == 1)
      {
        // Audio wins over images for the placeholder content. The duration is stored in whole
        // seconds, so audioDuration 4500 ms gives 4.
        if ((task.chatActivity.pendingMessage.getAudios() != null) && (task.chatActivity.pendingMessage.getAudios().size() > 0))
        {
          task.chatActivity.pendingMessage.getAudios().get(0).setDuration(task.chatActivity.audioDuration / 1000);
          task.chatActivity.pendingMessage.setContent("[音频]");
        }
        else if ((task.chatActivity.pendingMessage.getImages() != null) && (task.chatActivity.pendingMessage.getImages().size() > 0))
        {
          task.chatActivity.pendingMessage.setContent("[图片]");
        }
        task.chatActivity.pendingMessage.setIsSending(1);
        task.chatActivity.pendingMessage.setMsgId(json.getString("msgId"));
        // The receiver fields come from the current role, not from the reply.
        task.chatActivity.pendingMessage.setReceiverId(String.valueOf(task.chatActivity.currentRole.getUserId()));
        task.chatActivity.pendingMessage.setRecevierName(task.chatActivity.currentRole.getUsername());
        // A failed insert is only logged, so the broadcast and the clearing of inputText still
        // happen.
        try
        {
          MessageDao.getInstance().saveGroupMessage(task.chatActivity.pendingMessage);
        }
        catch (Exception e)
        {
          LogUtil.showLog("ChatActivity", "插入数据库发送异常==");
          e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction(ActionConstants.msgDbChangeAction);
        UIUtil.getBroadcastManager(task.chatActivity.context.getApplicationContext()).sendBroadcast(intent);
        task.chatActivity.inputText = "";
      }
      else
      {
        task.chatActivity.pendingMessage.setIsSending(2);
      }
    }
    catch (Exception e)
    {
      // Any exception, including a missing msgId, shows a toast; the finally below still runs
      // after this return.
      Toast.makeText(task.chatActivity.getApplicationContext(), "链接网络失败", 1000).show();
      LogUtil.showLog("ChatActivity", "服务器返回数据异常==" + json);
      e.printStackTrace();
      return;
    }
    finally
    {
      // Runs on every path, including after the return in the catch, so the handler gets 2 once
      // for every reply.
      Message msg = new Message();
      msg.what = 2;
      task.chatActivity.handler.sendMessage(msg);
    }
  }
}
