/*
 * Pull-to-refresh listener for the GD parent list: pulling up sets loadMode 2 and pulling down
 * sets loadMode 1, then each asks the activity for a page.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class ParentGdRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ParentMsgNotifyListActivityGD gd;

    ParentGdRefreshListener(ParentMsgNotifyListActivityGD gd) {
        this.gd = gd;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        gd.loadMode = 2;
        gd.requestPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        gd.loadMode = 1;
        gd.requestPage();
    }
}
