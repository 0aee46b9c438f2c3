/*
 * On a message with what 1, such as MsgLoadRunnable sends after reloading, tells the fragment's
 * message adapter that its data changed.
 */
package cn.teltaren.xxt.ui.fragment;

import android.os.Handler;
import android.os.Message;

//刷新
class MsgRefreshHandler extends Handler{

	final MsgFragment fragment;
	
	MsgRefreshHandler(MsgFragment frag){
		super();
		fragment = frag;
	}
	
	@Override
	public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what == 1)
            fragment.messageAdapter.notifyDataSetChanged();
    }
}
