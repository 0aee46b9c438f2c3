/*
 * Reloads the stored messages of the chat that owns a MessageChangeReceiver, off the main thread.
 * It replaces ChatActivity.messages, then sends the handler 5 on success or 2 on any exception.
 */
package cn.teltaren.xxt.ui;

import android.os.AsyncTask;
import android.os.Message;

import cn.teltaren.xxt.db.MessageDao;

class ReloadMessagesTask extends AsyncTask<Object, Object, Object>
{
  final ChatActivity.MessageChangeReceiver receiver;

  ReloadMessagesTask(ChatActivity.MessageChangeReceiver receiver)
  {
    this.receiver = receiver;
  }

  protected Object doInBackground(Object[] params)
  {
    Message msg = receiver.chatActivity.handler.obtainMessage();
    try
    {
      if (receiver.chatActivity.isGroupChat)
        receiver.chatActivity.messages = MessageDao.getInstance().listGroupMessages(receiver.chatActivity.receiverId, receiver.chatActivity.receiverType, 1);
      else
        receiver.chatActivity.messages = MessageDao.getInstance().listGroupMessages(receiver.chatActivity.receiverId, receiver.chatActivity.receiverType, 0);
      msg.what = 5;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      msg.what = 2;
      return null;
    }
    finally
    {
      // In finally, so exactly one message goes out whether or not the load worked; the return in
      // the catch does not skip it.
      receiver.chatActivity.handler.sendMessage(msg);
    }
    return null;
  }
}
