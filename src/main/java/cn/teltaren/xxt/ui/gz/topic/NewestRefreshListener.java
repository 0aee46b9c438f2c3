/*
 * Pull-to-refresh handler for the newest page. Pulling down sets load state 0, reloads top topics,
 * expert topics and banner, loads with argument 1 and saves the time; pulling up sets load state 1
 * and loads with 2.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.widget.ListView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.utils.UpdatedTimeUtil;

class NewestRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final NewestFragment fragment;
	
	NewestRefreshListener(NewestFragment frag)
	{
		fragment = frag;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
      String s = null;
      try
      {
          UpdatedTimeUtil timeUtil = new UpdatedTimeUtil(fragment.getActivity());
          s = timeUtil.getLastUpdatedTime();
      }
      catch(Exception exception)
      {
          exception.printStackTrace();
      }
      // A null, empty or unreadable stored time leaves the label unchanged.
      if(s != null && !"".equals(s))
          fragment.pullListView.setLastUpdatedLabel("\u6700\u8fd1\u5237\u65b0\u65f6\u95f4:" + s);
      fragment.loadState = 0;
      // These three sections reload only on pull-down; pull-up fetches the list alone.
      fragment.loadTopTopics();
      fragment.loadExpertTopics();
      fragment.loadBanner();
      fragment.loadPage(1);
      UpdatedTimeUtil timeUtil = new UpdatedTimeUtil(fragment.getActivity());
      String time = DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(System.currentTimeMillis() + ""))));
      // Saved last, so the label above still shows the previous refresh time.
      timeUtil.saveLastUpdatedTime(time);
  }

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
      fragment.loadState = 1;
      fragment.loadPage(2);
  }
}
