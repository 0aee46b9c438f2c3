package cn.teltaren.xxt.ui.fragment;

import android.os.Message;

import cn.teltaren.xxt.db.MessageDao;

class MsgLoadRunnable implements Runnable{

	final MsgFragment fragment;

	
	MsgLoadRunnable(MsgFragment frag){
		super();
		fragment = frag;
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
	            // A failed load leaves fragment.messages as it was.
	            exception.printStackTrace();
	        }
	        // Without a list or an adapter (the first load failed) there is nothing to refresh.
	        if(fragment.messages == null || fragment.messageAdapter == null)
	            return;
	        fragment.refreshMessages();
	        Message message = new Message();
	        // what = 1 is the only value MsgRefreshHandler acts on; it notifies the adapter on the
	        // handler's thread.
	        message.what = 1;
	        fragment.handler.sendMessage(message);
	    }

}
