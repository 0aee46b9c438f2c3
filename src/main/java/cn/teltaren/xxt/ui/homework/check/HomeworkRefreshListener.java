package cn.teltaren.xxt.ui.homework.check;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh for the comment list below the homework.
 */
class HomeworkRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    HomeworkRefreshListener(final HomeworkCheckActivity val){
        this.activity=val;
    }

    final HomeworkCheckActivity activity;


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads the first page (mode 0) and pull-up appends the next one (mode 1);
        // loadComments reads loadMode.
        activity.loadMode = 0;
        activity.loadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMode = 1;
        activity.loadComments();
    }

}
