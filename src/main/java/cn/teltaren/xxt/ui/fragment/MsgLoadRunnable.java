package cn.teltaren.xxt.ui.fragment;

import android.os.Message;

import cn.teltaren.xxt.db.MessageDao;

class MsgLoadRunnable implements Runnable{

	final MsgFragment fragment;

	
	MsgLoadRunnable(MsgFragment msgfragment){
		super();
		fragment = msgfragment;
	}
	
	  @Override
	  public void run()
	    {
	        try
	        {
	            fragment.messages = MessageDao.getInstance().loadAllChatMessages();
	        }
	        catch(Exception exception)
	        {
	            // A failed load leaves fragment.messages as it was, and the refresh still runs.
	            exception.printStackTrace();
	        }
	        fragment.refreshMessages();
	        Message message = new Message();
	        // what = 1 is the only value MsgRefreshHandler acts on; it notifies the adapter on the
	        // handler's thread.
	        message.what = 1;
	        fragment.handler.sendMessage(message);
	    }

}
