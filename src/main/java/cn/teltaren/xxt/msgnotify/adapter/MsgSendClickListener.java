/*
 * Forwards a message-button click to the person adapter's handler as message 1, carrying the
 * view's tag, which NotifyPersonAdapter sets to that row's person.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.os.Message;
import android.view.View;

class MsgSendClickListener implements View.OnClickListener {
  final NotifyPersonAdapter adapter;
  
  MsgSendClickListener(NotifyPersonAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void onClick(View v)
  {
    
	  Message message = adapter.handler.obtainMessage(1);
	  message.obj = v.getTag();
	  adapter.handler.sendMessage(message);
	
  }
}
