/*
 * Loads the chat's stored messages into ChatActivity.messages off the main thread, then notifies
 * the handler with 5 on success or 2 on any exception.
 */
package cn.teltaren.xxt.ui;

import android.os.AsyncTask;
import android.os.Message;

import cn.teltaren.xxt.db.MessageDao;

class LoadMessagesTask extends AsyncTask<Object, Object, Object>
{
  final ChatActivity activity;

  LoadMessagesTask(ChatActivity activity)
  {
    this.activity = activity;
  }

  protected Object doInBackground(Object[] params)
  {
    Message msg = activity.handler.obtainMessage();
    try
    {
      // isGroupChat picks 1 or 0 as the last argument; the receiver id and type passed are the
      // same either way.
      if (activity.isGroupChat)
        activity.messages = MessageDao.getInstance().listGroupMessages(activity.receiverId, activity.receiverType, 1);
      else
        activity.messages = MessageDao.getInstance().listGroupMessages(activity.receiverId, activity.receiverType, 0);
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
      // In finally, so one message goes out whether or not the load worked.
      activity.handler.sendMessage(msg);
    }
    return null;
  }
}
