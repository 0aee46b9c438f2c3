/*
 * Hands a pending notification to the list adapter's handler as message 1 when the row's cancel
 * button is clicked.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.os.Message;
import android.view.View;

import cn.teltaren.xxt.bean.NotifyListBean;

class NotifyItemClickListener2 implements View.OnClickListener {
  final NotifyListAdapter3 adapter;
  final NotifyListBean bean;
  
  NotifyItemClickListener2(NotifyListAdapter3 adapter, NotifyListBean bean)
  {
    this.adapter = adapter;
    this.bean = bean;
  }

  public void onClick(View v)
  {
	  Message message = adapter.handler.obtainMessage(1);
	  message.obj = bean;
	  // handleMessage is called directly, so the handler's code runs at once on the click's thread
	  // instead of the message being queued.
	  adapter.handler.handleMessage(message);
    
  }
}
