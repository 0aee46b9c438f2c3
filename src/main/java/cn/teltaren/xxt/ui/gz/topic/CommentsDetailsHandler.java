/*
 * Calls the activity's refreshView for every message, whatever its contents, on the looper thread
 * the handler was built on.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.os.Handler;
import android.os.Message;

class CommentsDetailsHandler extends Handler
{
	 final GZCommentsDetailsActivity activity;
	
	CommentsDetailsHandler(GZCommentsDetailsActivity act)
	{
		activity = act;
	}

	@Override
	public void handleMessage(Message message)
  {
      activity.refreshView();
  }
}
