/*
 * Pull-to-refresh handler for the comment details list. Pulling down sets load state and pull type
 * to 0, reloads comments with argument 1 and stores the time; pulling up sets both to 1 and loads
 * with 2.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.widget.ListView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.utils.UpdatedTimeUtil;

class CommentsDetailsRefreshListener
		implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final GZCommentsDetailsActivity activity;
	
	CommentsDetailsRefreshListener(GZCommentsDetailsActivity act)
	{
		 activity = act;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
      String s = null;
      try
      {
          UpdatedTimeUtil timeUtil = new UpdatedTimeUtil(activity.context);
          s = timeUtil.getLastUpdatedTime();
      }
      catch(Exception exception)
      {
          exception.printStackTrace();
      }
      // Only a non-null, non-empty stored time updates the label, and a read exception is printed
      // and leaves the label unchanged.
      if(s != null && !"".equals(s))
          activity.pullListView.setLastUpdatedLabel("\u6700\u8FD1\u5237\u65B0\u65F6\u95F4:" + s);
      activity.loadState = 0;
      activity.pullType = 0;
      activity.loadComments(1);
      UpdatedTimeUtil timeUtil = new UpdatedTimeUtil(activity.context);
      // Parsing the millisecond string back yields the same long, which is formatted and saved for
      // the next pull-down.
      String time = DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(System.currentTimeMillis() + ""))));
      timeUtil.saveLastUpdatedTime(time);
  }

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
      activity.loadState = 1;
      activity.pullType = 1;
      activity.loadComments(2);
  }
}
