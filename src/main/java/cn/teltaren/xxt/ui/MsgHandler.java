/*
 * Runs the message screen's updates, chosen by msg.what: 1 sorts and redisplays homeItems, 2
 * scrolls to the top, 3 posts a MsgScrollTask to uiHandler, and 5 loads statistics.
 */
package cn.teltaren.xxt.ui;

import java.util.Collections;

import cn.teltaren.xxt.utils.MessageMenuBuilder;
import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.api.semester.InteractApi;

class MsgHandler extends Handler {
	final ZJMainHuDongMsgActivity activity;

	MsgHandler(ZJMainHuDongMsgActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
        if (msg.what == 1)
        {
          // Sorting before setPageItems makes the adapter show homeItems in the order set by
          // MessageMenuBuilder.
          Collections.sort(activity.homeItems, new MessageMenuBuilder());
          activity.postRefresh();
          activity.messageAdapter.setPageItems(activity.homeItems);
          activity.messageAdapter.notifyDataSetChanged();
          activity.messageListView.setAdapter(activity.messageAdapter);
        }
        else if (msg.what == 2)
          activity.scrollView.smoothScrollTo(0, 0);
        else if (msg.what == 3)
        {
          Runnable runnable = new MsgScrollTask(this);
          activity.uiHandler.post(runnable);
        } 
        else if (msg.what == 5) {
			// The activity serves as both the context and the callback of the statistics request.
			InteractApi.getInstance().loadStatistics(activity, activity);
		}
	}
}
