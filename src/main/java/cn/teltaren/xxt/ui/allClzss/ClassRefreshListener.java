/*
 * Connects the pull-to-refresh gestures to ClassFragment: pull-up advances pageNumber and sets
 * loadMode 1 so the next page is appended, while pull-down sets -1 so page 0 replaces the list.
 */
package cn.teltaren.xxt.ui.allClzss;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class ClassRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ClassFragment fragment;

    ClassRefreshListener(ClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageNumber++;
        fragment.loadMode = 1;
        fragment.loadPhotos();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadMode = -1;
        fragment.loadPhotos();
    }
}
