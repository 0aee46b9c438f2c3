/*
 * Drives the activity's pull-to-refresh list: pulling down shows the previous refresh time, sets
 * loadMode 0 and calls loadNews(1); pulling up sets loadMode 1 and calls loadNews(2) without
 * touching the stored time.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.widget.ListView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.utils.UpdatedTimeUtil;

class MyTopicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Description:构造函数
     */
    MyTopicRefreshListener(MyTopicActivity activity) {
        this.activity = activity;
    }

    private final MyTopicActivity activity;

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        String label = null;
        // A failed read is printed and leaves label null, so the list keeps whatever label it
        // already had.
        try {

            label = new UpdatedTimeUtil(activity).getLastUpdatedTime();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (label != null && !"".equals(label)) {
            activity.refreshListView.setLastUpdatedLabel("最近刷新时间:" + label);
        }
        activity.loadMode = 0;
        activity.loadNews(1);
        // Saved after the label is read, so the next pull down shows this pull's time rather than
        // the current one.
        new UpdatedTimeUtil(activity)
                .saveLastUpdatedTime(DateUtil.getDynamicFormateDate(DateUtil
                        .dateToString(DateUtil.getDate(Long.parseLong(System
                                .currentTimeMillis() + "")))));
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        activity.loadMode = 1;
        activity.loadNews(2);
    }

}
