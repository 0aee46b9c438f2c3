/*
 * Pull-to-refresh handler for the hot topic list. Pulling down labels the list with the stored
 * last refresh time, sets load state 0, loads with argument 1 and stores the current time; pulling
 * up sets load state 1 and loads with 2.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.widget.ListView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.utils.UpdatedTimeUtil;

class HotTopicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final GZHotToicHotFragment fragment;
	
	HotTopicRefreshListener(GZHotToicHotFragment frag)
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
      // The label changes only when the stored time is non-null and non-empty; a read exception is
      // printed and skipped.
      if(s != null && !"".equals(s))
          fragment.pullListView.setLastUpdatedLabel("\u6700\u8FD1\u5237\u65B0\u65F6\u95F4:" + s);
      fragment.loadState = 0;
      fragment.loadPage(1);
      UpdatedTimeUtil timeUtil = new UpdatedTimeUtil(fragment.getActivity());
      String time = DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(System.currentTimeMillis() + ""))));
      // Stored after loading begins, so the label shown above reflects the previous refresh.
      timeUtil.saveLastUpdatedTime(time);
  }

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
      fragment.loadState = 1;
      fragment.loadPage(2);
  }
}
